/*
 * Starts an IAppPay payment from the JSON order the server returns. The order's ids are kept in
 * fields so that AibeiPayResultCallback can report them when the SDK answers. setCallBack must be
 * called before pay for the result to reach anyone. After release the activity and callback are
 * gone, and later results are ignored.
 */
package com.cysania.cola.actions;

import android.app.Activity;

import com.cysania.cola.listener.RequestCallback;
import com.iapppay.sdk.main.IAppPay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 爱贝支付：把服务器下发的订单（transdata、recharge_id、ordernumber、ygor_id）交给爱贝 SDK，
 * 结果回调 onSuccess(ygor_id, recharge_id, 结果信息) 或 onFailure(ordernumber, ygor_id)。
 */
public class AibeiPayManager {
	Activity activity;
	RequestCallback callBack;
	String rechargeId;
	String orderNumber;
	String ygorId;

	public AibeiPayManager(Activity activity) {
		this.activity = activity;
	}

	public void setCallBack(RequestCallback callBack) {
		this.callBack = callBack;
	}

	/**
	 * @param payMethod 支付方式：401 支付宝，403 微信
	 */
	public void pay(String orderData, int payMethod) {
		try {
			JSONObject order = new JSONObject(orderData);
			rechargeId = order.optString("recharge_id");
			orderNumber = order.optString("ordernumber");
			ygorId = order.optString("ygor_id");
			// If orderData is not valid JSON, the exception is printed, no payment starts and no
			// callback fires.
			IAppPay.startPay(activity, order.optString("transdata"), new AibeiPayResultCallback(this), payMethod);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void release() {
		activity = null;
		callBack = null;
	}
}
