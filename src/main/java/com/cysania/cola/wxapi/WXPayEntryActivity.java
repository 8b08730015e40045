/*
 * Activity that receives WeChat pay results. onCreate and onNewIntent pass the incoming intent to
 * the SDK, which calls back onResp. For pay responses, onResp stores the outcome in the shared
 * static WechatConfig.counter and closes itself.
 */
package com.cysania.cola.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cysania.cola.MyApplication;
import com.cysania.cola.constants.WechatConfig;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements
		IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, MyApplication.AppID);
		api.handleIntent(getIntent(), this);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return this callback, not the
		// first one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: response to a pay request
		if (resp.getType() == 5) {
			// errCode 0, -1 and -2 set counter to 1, 3 and 2. Any other code leaves counter
			// unchanged and the activity open.
			switch (resp.errCode) {
				case 0:
					WechatConfig.counter = 1;
					finish();
					break;
				case -1:
					WechatConfig.counter = 3;
					finish();
					break;
				case -2:
					WechatConfig.counter = 2;
					finish();
					break;
			}
		}
	}
}
