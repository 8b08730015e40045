package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the Umeng Sina Weibo sign-on handler. 5668 is the request code under which the
 * app's screens forward its activity results.
 */
public class j extends UMSsoHandler {

    public j() {
        super(SHARE_MEDIA.SINA, 5668);
    }
}
