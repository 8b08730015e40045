/*
 * Broadcast receiver that, on any broadcast it gets, registers the app's AppID with the WeChat SDK
 * through a freshly created API instance.
 */
package com.cysania.cola.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cysania.cola.MyApplication;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, null);
		wxapi.registerApp(MyApplication.AppID);
	}
}
