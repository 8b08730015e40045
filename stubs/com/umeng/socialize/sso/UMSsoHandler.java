package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the Umeng social single-sign-on handler of one platform. No platform client is
 * ever started here, so authorizeCallBack has nothing to finish.
 */
public class UMSsoHandler {

    private final SHARE_MEDIA mPlatform;
    private final int mRequestCode;

    protected UMSsoHandler(SHARE_MEDIA platform, int requestCode) {
        mPlatform = platform;
        mRequestCode = requestCode;
    }

    public SHARE_MEDIA getPlatform() {
        return mPlatform;
    }

    /** The request code of the activity result this handler takes. */
    public int getRequestCode() {
        return mRequestCode;
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
