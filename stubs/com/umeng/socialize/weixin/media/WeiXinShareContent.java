package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.UMediaObject;

/**
 * Stand-in for the Umeng WeChat share content: title, text, target url and image.
 */
public class WeiXinShareContent {

    private String mTitle;
    private String mText;
    private String mTargetUrl;
    private UMediaObject mImage;

    public WeiXinShareContent() {
    }

    /** Title. */
    public void a(String title) {
        mTitle = title;
    }

    /** Text. */
    public void d(String text) {
        mText = text;
    }

    /** Target url. */
    public void b(String targetUrl) {
        mTargetUrl = targetUrl;
    }

    /** Image. */
    public void a(UMediaObject image) {
        mImage = image;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getShareContent() {
        return mText;
    }

    public String getTargetUrl() {
        return mTargetUrl;
    }

    public UMediaObject getShareImage() {
        return mImage;
    }
}
