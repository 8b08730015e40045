package com.b.a.g;

import android.util.Log;

/**
 * Replaces the HTTP library's logger (xUtils-style LogUtils): static switches per level, which
 * the app turns off, and the two log calls the app makes.
 */
public class d {

    private static final String TAG = "cola";

    /** Allows b(String), the debug lines. */
    public static boolean b = true;
    /** Allows a(String), the error lines. */
    public static boolean c = true;
    /** Info level: switched by the app, nothing here logs at it. */
    public static boolean d = true;
    /** Warning level: switched by the app, nothing here logs at it. */
    public static boolean e = true;

    private d() {
    }

    public static void b(String msg) {
        if (b) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void a(String msg) {
        if (c) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
