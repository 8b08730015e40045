package com.b.a.a;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Replaces the bitmap module's screen-size helper (xUtils-style BitmapCommonUtils / BitmapSize):
 * a(Context) gives the screen size, a() its width in pixels.
 */
public class b_2 {

    private final int mWidth;

    private b_2(int width) {
        mWidth = width;
    }

    public static b_2 a(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new b_2(metrics.widthPixels);
    }

    public int a() {
        return mWidth;
    }
}
