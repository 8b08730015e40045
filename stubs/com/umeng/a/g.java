package com.umeng.a;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics agent under its obfuscated name (the MobclickAgent calls):
 * nothing is recorded or sent, every call does nothing.
 */
public class g {

    private g() {
    }

    /** Page start. */
    public static void a(String page) {
    }

    /** Page end. */
    public static void b(String page) {
    }

    /** Session resume. */
    public static void b(Context context) {
    }

    /** Session pause. */
    public static void a(Context context) {
    }

    /** Event. */
    public static void b(Context context, String event) {
    }

    /** Switch (the splash screen turns it off). */
    public static void d(boolean enabled) {
    }
}
