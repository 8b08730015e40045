package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics agent: page and session statistics are not sent anywhere,
 * every call does nothing.
 */
public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
