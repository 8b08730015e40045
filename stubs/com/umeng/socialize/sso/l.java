package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * Stand-in for the Umeng QQ sign-on handler under its obfuscated name: UMQQSsoHandler with
 * i() for addToSocialSDK().
 */
public class l extends UMQQSsoHandler {

    public l(Activity activity, String appId, String appKey) {
        super(activity, appId, appKey);
    }

    public void i() {
        addToSocialSDK();
    }
}
