package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the Umeng social share image: keeps its url.
 */
public class UMImage implements UMediaObject {

    private final String mUrl;

    public UMImage(Context context, String url) {
        mUrl = url;
    }

    public String toUrl() {
        return mUrl;
    }
}
