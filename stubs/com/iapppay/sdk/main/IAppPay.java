package com.iapppay.sdk.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.iapppay.interfaces.callback.IPayResultCallback;

/**
 * Stand-in for the IAppPay (爱贝) SDK. Nothing is paid here: startPay answers PAY_ERROR through
 * the callback on the main looper. Only a test's own setAnswer call sets another answer.
 */
public class IAppPay {

    public static final int PAY_SUCCESS = 0;
    public static final int PAY_ERROR = 4;

    private static int sAnswerCode = PAY_ERROR;
    private static String sAnswerSign;
    private static String sAnswerInfo = "未支付";

    private IAppPay() {
    }

    /** For tests: the result startPay answers with. */
    public static void setAnswer(int resultCode, String signvalue, String resultInfo) {
        sAnswerCode = resultCode;
        sAnswerSign = signvalue;
        sAnswerInfo = resultInfo;
    }

    public static void init(Activity activity, int screenType, String appId) {
    }

    public static void startPay(Activity activity, String transdata, final IPayResultCallback callback, int payMethod) {
        final int code = sAnswerCode;
        final String sign = sAnswerSign;
        final String info = sAnswerInfo;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(code, sign, info);
            }
        });
    }
}
