/*
 * Sets up social sharing platforms against a UMSocialService for one activity, with each method
 * returning the builder so calls chain. setSocialService must come before configureSina, authorize
 * or fetchUserData, since those call the stored service. setShareContent supplies the SHARE_MEDIA
 * value that the last two pass along.
 */
package com.cysania.cola.actions;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.j;
import com.umeng.socialize.sso.l;
import com.umeng.socialize.weixin.a.a_2;

public class ShareBuilder {

	private Activity activity;

	private UMSocialService socialService;

	/**
	 * Holds a SHARE_MEDIA platform value, not share text.
	 */
	private SHARE_MEDIA shareContent;

	public ShareBuilder(Activity activity) {
		this.activity = activity;
	}

	public ShareBuilder setSocialService(UMSocialService socialService) {
		this.socialService = socialService;
		return this;
	}

	public ShareBuilder configureQQ() {
		l qZone = new l(activity, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qZone.i();
		return this;
	}

	public ShareBuilder configureWeChat() {
		a_2 weChatPlatform = new a_2(activity,
				"YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		weChatPlatform.a(false);
		weChatPlatform.e(false);
		weChatPlatform.i();
		return this;
	}

	public ShareBuilder configureSina() {
		socialService.c().a(new j());
		return this;
	}

	public ShareBuilder setShareContent(SHARE_MEDIA shareContent) {
		this.shareContent = shareContent;
		return this;
	}

	/**
	 * authorize and fetchUserData make the same call and differ only in the listener type, which
	 * picks the overload.
	 */
	public ShareBuilder authorize(SocializeListeners.UMAuthListener listener) {
		socialService.a(activity, shareContent, listener);
		return this;
	}

	public ShareBuilder fetchUserData(SocializeListeners.UMDataListener listener) {
		socialService.a(activity, shareContent, listener);
		return this;
	}
}
