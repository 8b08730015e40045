package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social platform enum (also named bean.p by the code): the platforms the
 * app signs in with or shares to.
 */
public enum SHARE_MEDIA {
    QQ, SINA, WEIXIN, WEIXIN_CIRCLE
}
