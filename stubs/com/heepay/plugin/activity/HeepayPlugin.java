package com.heepay.plugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

/**
 * Stand-in for the Heepay (汇付宝) pay plugin. The real plugin runs the payment in its own screen
 * and returns to the activity's onActivityResult with result code 4128 and extra "respCode"
 * ("01" paid, "-1" failed). Nothing is paid here: it returns at once, on the main looper, with
 * respCode "-1". Only a test's own setAnswer call sets another answer.
 */
public class HeepayPlugin {

    /** The result code of the plugin's answer. */
    public static final int RESULT_CODE = 4128;
    /** The request code the plugin's result comes back under. */
    public static final int REQUEST_CODE = 0x1020;

    private static String sAnswer = "-1";

    private HeepayPlugin() {
    }

    /** For tests: the "respCode" the plugin returns (null: "-1"). */
    public static void setAnswer(String respCode) {
        sAnswer = respCode == null ? "-1" : respCode;
    }

    /** params: "token_id,agent_id,order number,pay type". */
    public static void pay(final Activity activity, String params) {
        final Intent data = new Intent();
        data.putExtra("respCode", sAnswer);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, REQUEST_CODE, RESULT_CODE, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
