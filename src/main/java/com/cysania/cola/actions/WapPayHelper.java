/*
 * Starts a WeChat H5 payment for a recharge order through PayPlugin.unifiedH5Pay. setOrder must be
 * called first, because payByWeChatWap passes the order's amount, tokenId and orderNumber into the
 * request object. The context must be an Activity, since it is cast to one before use.
 */
package com.cysania.cola.actions;

import android.app.Activity;
import android.content.Context;

import com.cysania.cola.response.RechargeOrder;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.a.c;
import com.switfpass.pay.activity.PayPlugin;

public class WapPayHelper {

	private Context context;

	private RechargeOrder order;

	public WapPayHelper(Context context) {
		this.context = context;
	}

	public void setOrder(RechargeOrder order) {
		this.order = order;
	}

	public void payByWeChatWap() {
		c reqOrder = new c();
		reqOrder.a(order.allMoney.doubleValue());
		reqOrder.i(order.tokenId);
		reqOrder.p(order.orderNumber);
		reqOrder.d(MainApplication.PAY_WX_WAP);
		PayPlugin.unifiedH5Pay((Activity) context, reqOrder);
	}
}
