package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the Umeng social config of one service: keeps the sign-on handlers set on it,
 * one per platform. The obfuscated names a, d and p are the ones the code calls.
 */
public class SocializeConfig {

    private final List<UMSsoHandler> mHandlers = new ArrayList<UMSsoHandler>();

    public void setSsoHandler(UMSsoHandler handler) {
        d(handler.getPlatform());
        mHandlers.add(handler);
    }

    public void a(UMSsoHandler handler) {
        setSsoHandler(handler);
    }

    /** The handler taking activity results of this request code, or null. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        for (UMSsoHandler handler : mHandlers) {
            if (handler.getRequestCode() == requestCode) {
                return handler;
            }
        }
        return null;
    }

    public UMSsoHandler a(int requestCode) {
        return getSsoHandler(requestCode);
    }

    /** Removes the platform's handler. */
    public void d(SHARE_MEDIA platform) {
        Iterator<UMSsoHandler> it = mHandlers.iterator();
        while (it.hasNext()) {
            if (it.next().getPlatform() == platform) {
                it.remove();
            }
        }
    }

    /** Turns off the SDK's own toasts: this stand-in shows none. */
    public void p() {
    }
}
