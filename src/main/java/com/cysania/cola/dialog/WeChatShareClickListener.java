/*
 * Click handler shared by the popup's two share rows. When the WeChat package is present, it calls
 * popup.shareService.a with the popup's activity and shareListener, picking WEIXIN or
 * WEIXIN_CIRCLE from the clicked view's id. The popup is dismissed in every case, including the
 * toast path and any other id.
 */
package com.cysania.cola.dialog;

import android.view.View;

import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.image.DeviceUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

class WeChatShareClickListener implements View.OnClickListener {

	final ShareWechatPopup popup;

	WeChatShareClickListener(ShareWechatPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		// Sharing needs the WeChat package; without it only a toast is shown.
		if (!DeviceUtils.isPackageInstalled("com.tencent.mm")) {
			ToastUtil.show(R.string.wechat_not_installed);
		} else if (v.getId() == R.id.ll_share_wechat_click) {
			popup.shareService.a(popup.activity, SHARE_MEDIA.WEIXIN, popup.shareListener);
		} else if (v.getId() == R.id.ll_share_friend_click) {
			popup.shareService.a(popup.activity, SHARE_MEDIA.WEIXIN_CIRCLE, popup.shareListener);
		}
		popup.dismiss();
	}
}
