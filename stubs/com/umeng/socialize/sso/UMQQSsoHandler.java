package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the Umeng QQ sign-on handler. There is no QQ client to register with:
 * addToSocialSDK does nothing, and the handler is never looked up by request code.
 */
public class UMQQSsoHandler extends UMSsoHandler {

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        // Arguments ignored here; Umeng's handler reaches the QQ client with them.
        super(SHARE_MEDIA.QQ, -1);
    }

    public void addToSocialSDK() {
    }
}
