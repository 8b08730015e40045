package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's response base: its type (5: pay) and error code (0 ok, -1 error,
 * -2 cancelled). WeChat is never installed here, so none arrives but a test's own.
 */
public abstract class BaseResp {

    public int errCode;

    public abstract int getType();
}
