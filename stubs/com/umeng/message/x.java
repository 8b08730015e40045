package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the Umeng push device-config helper.
 */
public class x {

    private x() {
    }

    /** The app's package name. */
    public static String i(Context context) {
        return context.getPackageName();
    }

    /** Whether the device holds a push registration: never, here. */
    public static boolean j(Context context) {
        return false;
    }
}
