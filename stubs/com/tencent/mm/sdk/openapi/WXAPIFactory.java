package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's API factory. WeChat is not installed here: registerApp and
 * sendReq answer false (nothing is sent, nothing paid), and handleIntent finds no WeChat
 * answer in any intent.
 */
public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new NotInstalledApi();
    }

    private static class NotInstalledApi implements IWXAPI {

        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public void unregisterApp() {
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            return false;
        }
    }
}
