/*
 * Receives IAppPay's result and forwards it to the manager's current callback, using the ids
 * stored by the last pay call. Nothing happens once release has cleared the callback.
 */
package com.cysania.cola.actions;

import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;

/**
 * Passes the IAppPay result on to the pay manager's callback; anything but success is a failure.
 */
class AibeiPayResultCallback implements IPayResultCallback {
	final AibeiPayManager manager;

	AibeiPayResultCallback(AibeiPayManager manager) {
		this.manager = manager;
	}

	@Override
	public void onPayResult(int resultCode, String signvalue, String resultInfo) {
		if (manager.callBack == null) {
			return;
		}
		if (IAppPay.PAY_SUCCESS == resultCode) {
			manager.callBack.onSuccess(manager.ygorId, manager.rechargeId, resultInfo);
		} else {
			// The argument order differs from the success case: failure passes orderNumber then
			// ygorId, while success starts with ygorId.
			manager.callBack.onFailure(manager.orderNumber, manager.ygorId);
		}
	}
}
