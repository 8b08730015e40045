package com.umeng.socialize.weixin.a;

import android.content.Context;

import com.umeng.socialize.weixin.controller.UMWXHandler;

/**
 * Stand-in for the Umeng WeChat platform handler under its obfuscated name: UMWXHandler with
 * d(b) for setToCircle, a(b) for setRefreshTokenAvailable and i() for addToSocialSDK.
 */
public class a_2 extends UMWXHandler {

    public a_2(Context context, String appId, String appSecret) {
        super(context, appId, appSecret);
    }

    public void d(boolean toCircle) {
        setToCircle(toCircle);
    }

    public void a(boolean available) {
        setRefreshTokenAvailable(available);
    }

    /** A further switch, which ShareBuilder turns off; this stand-in has nothing it switches. */
    public void e(boolean on) {
    }

    public void i() {
        addToSocialSDK();
    }
}
