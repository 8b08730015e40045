/*
 * Post listener that ties share results back to a ShareWechatPopup. onStart does nothing, and any
 * onComplete code other than 200 is dropped without feedback.
 */
package com.cysania.cola.dialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class WechatSharePostListener implements SocializeListeners.SnsPostListener {

	final ShareWechatPopup popup;

	WechatSharePostListener(ShareWechatPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int code, SocializeEntity entity) {
		// Only a successful share (200) is reported to the server.
		if (code == 200) {
			popup.reportShare();
		}
	}
}
