package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.switfpass.pay.a.c;

import java.lang.reflect.Method;

/**
 * Stand-in for the SwiftPass (威富通) pay plugin. The real plugin runs the payment in its own
 * screen and returns to the activity's onActivityResult with extra "resultCode" ("success" when
 * paid). Nothing is paid here: it returns at once, on the main looper, with resultCode "fail".
 * Only a test's own setAnswer call sets another answer.
 */
public class PayPlugin {

    /** The request code the plugin's result comes back under. */
    public static final int REQUEST_CODE = 0x5f7;

    private static String sAnswer = "fail";

    private PayPlugin() {
    }

    /** For tests: the "resultCode" the plugin returns (null: "fail"). */
    public static void setAnswer(String resultCode) {
        sAnswer = resultCode == null ? "fail" : resultCode;
    }

    public static void unifiedH5Pay(final Activity activity, c order) {
        final Intent data = new Intent();
        data.putExtra("resultCode", sAnswer);
        final int resultCode = "success".equals(sAnswer) ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, REQUEST_CODE, resultCode, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
