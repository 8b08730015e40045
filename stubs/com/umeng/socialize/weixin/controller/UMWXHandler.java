package com.umeng.socialize.weixin.controller;

import android.content.Context;

/**
 * Stand-in for the Umeng WeChat platform handler. There is no WeChat client to register with:
 * it keeps its switches and addToSocialSDK does nothing.
 */
public class UMWXHandler {

    private boolean mToCircle;
    private boolean mRefreshTokenAvailable;

    /**
     * All three arguments are ignored; Umeng's handler registers with WeChat through them.
     */
    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    /** true: the handler shares to WeChat Moments. */
    public void setToCircle(boolean toCircle) {
        mToCircle = toCircle;
    }

    public void setRefreshTokenAvailable(boolean available) {
        mRefreshTokenAvailable = available;
    }

    public void addToSocialSDK() {
    }
}
