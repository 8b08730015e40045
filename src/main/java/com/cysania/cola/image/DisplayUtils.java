/*
 * Converts between dp and px using the display density, rounding by adding 0.5 before truncating.
 */
package com.cysania.cola.image;

import com.cysania.cola.MyApplication;

public class DisplayUtils {

    public static int dp2px(float dpValue) {
        final float scale = MyApplication.sResource.getDisplayMetrics().density;
        // Example at density 1.5: 15dp gives 22.5 + 0.5 = 23px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(float pxValue) {
        final float scale = MyApplication.sResource.getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
