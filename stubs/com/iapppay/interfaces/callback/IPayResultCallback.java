package com.iapppay.interfaces.callback;

/**
 * Stand-in for the IAppPay (爱贝) SDK's pay result callback.
 */
public interface IPayResultCallback {

    void onPayResult(int resultCode, String signvalue, String resultInfo);
}
