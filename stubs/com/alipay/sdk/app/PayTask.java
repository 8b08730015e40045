package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's pay task. Nothing is paid here: pay answers the Alipay result
 * string of a cancelled payment (resultStatus 6001). Only a test's own setResult call sets
 * another answer.
 */
public class PayTask {

    private static final String NOT_PAID = "resultStatus={6001};memo={未支付};result={}";

    private static String sResult = NOT_PAID;

    public PayTask(Activity activity) {
    }

    /** For tests: the result string pay answers with (null: not paid). */
    public static void setResult(String result) {
        sResult = result == null ? NOT_PAID : result;
    }

    /** Pays the signed order; blocks, so the app calls it off the main thread. */
    public String pay(String orderInfo) {
        return sResult;
    }
}
