/*
 * Starts a Heepay plugin payment for a PayOrder, passing its token, agent id, order number and pay
 * type as one comma-separated string.
 */
package com.cysania.cola.actions;

import android.app.Activity;

import com.cysania.cola.response.PayOrder;
import com.heepay.plugin.activity.HeepayPlugin;

/**
 * 汇付宝支付。结果回到 activity 的 onActivityResult：resultCode 4128，extra respCode 为
 * "01"（成功）或 "-1"（失败）。
 */
public class HeepayLauncher {
	private Activity activity;

	public HeepayLauncher(Activity activity) {
		this.activity = activity;
	}

	public void pay(PayOrder order) {
		// 参数：token_id,agent_id,订单号,支付类型
		String params = order.tokenId + "," + order.agentId + "," + order.orderNumber + "," + order.payType;
		HeepayPlugin.pay(activity, params);
	}
}
