package com.switfpass.pay;

/**
 * Stand-in for the SwiftPass (威富通) pay SDK's constants: the trade type of a WeChat wap payment.
 */
public class MainApplication {

    public static final String PAY_WX_WAP = "pay.weixin.wap";

    private MainApplication() {
    }
}
