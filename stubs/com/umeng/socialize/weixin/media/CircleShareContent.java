package com.umeng.socialize.weixin.media;

/**
 * Stand-in for the Umeng WeChat Moments share content: the same parts as a WeChat share.
 */
public class CircleShareContent extends WeiXinShareContent {

    public CircleShareContent() {
    }
}
