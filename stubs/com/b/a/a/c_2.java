package com.b.a.a;

import android.graphics.Bitmap;

/**
 * Replaces the bitmap display's config (xUtils-style BitmapDisplayConfig): the loading and
 * failure images, the largest size a bitmap is decoded at, and its pixel format. The display
 * com.b.a.a_2 fills it and hands it to each load callback.
 */
public class c_2 {

    private int mLoadingRes;
    private int mFailedRes;
    private int mMaxWidth;
    private int mMaxHeight;
    private Bitmap.Config mBitmapConfig = Bitmap.Config.ARGB_8888;

    public int getLoadingRes() {
        return mLoadingRes;
    }

    public void setLoadingRes(int res) {
        mLoadingRes = res;
    }

    public int getFailedRes() {
        return mFailedRes;
    }

    public void setFailedRes(int res) {
        mFailedRes = res;
    }

    public int getMaxWidth() {
        return mMaxWidth;
    }

    public int getMaxHeight() {
        return mMaxHeight;
    }

    public void setMaxSize(int width, int height) {
        mMaxWidth = width;
        mMaxHeight = height;
    }

    public Bitmap.Config getBitmapConfig() {
        return mBitmapConfig;
    }

    public void setBitmapConfig(Bitmap.Config config) {
        mBitmapConfig = config;
    }
}
