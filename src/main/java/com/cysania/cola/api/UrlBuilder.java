/*
 * Appends the parameters shared by every request, the v_code string and target=android, and leaves
 * a %s slot that buildUrl fills.
 */
package com.cysania.cola.api;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;

public class UrlBuilder {

    public static String appendCommonParams(String url) {
        StringBuilder builder = new StringBuilder(url);
        builder.append("&v=" + MyApplication.string(R.string.v_code));
        builder.append("&target=android");
        // placeholder for the act, filled in with String.format
        builder.append("&act=%s");
        return builder.toString();
    }
}
