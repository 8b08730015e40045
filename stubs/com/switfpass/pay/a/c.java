package com.switfpass.pay.a;

/**
 * Stand-in for the SwiftPass (威富通) pay SDK's order (RequestMsg): amount, token id, order number
 * and trade type.
 */
public class c {

    private double mMoney;
    private String mTokenId;
    private String mOutTradeNo;
    private String mTradeType;

    public c() {
    }

    /** Amount. */
    public void a(double money) {
        mMoney = money;
    }

    /** Token id. */
    public void i(String tokenId) {
        mTokenId = tokenId;
    }

    /** Order number. */
    public void p(String outTradeNo) {
        mOutTradeNo = outTradeNo;
    }

    /** Trade type. */
    public void d(String tradeType) {
        mTradeType = tradeType;
    }
}
