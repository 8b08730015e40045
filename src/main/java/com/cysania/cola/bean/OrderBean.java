/*
 * Carries an order that is being paid and turns its cart lines into the JSON array text used in
 * the payment request. type and style are plain strings that the caller sets; toJson does not
 * include them.
 */
package com.cysania.cola.bean;

import com.cysania.cola.response.CartItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order being paid: the cart lines, how they are paid (type) and by which outside payment
 * (style). toJson gives the lines as sent in "miaosha": [{"id","buycar_id","count"}...].
 */
public class OrderBean {
	public ArrayList<CartItem> mlist;
	/**
	 * payMoney, payRed, payWmoney, payToxMoney
	 */
	public String type;
	/**
	 * alipay, wechat, jd, aibei, huifubao_alipay, huifubao_wechat, weifutong
	 */
	public String style;

	public String toJson() throws JSONException {
		JSONArray array = new JSONArray();
		// A null list gives "[]" instead of an exception, so an order with no lines still
		// serializes.
		if (mlist != null) {
			for (CartItem item : mlist) {
				JSONObject obj = new JSONObject();
				obj.put("id", item.id);
				obj.put("buycar_id", item.buycarId);
				obj.put("count", item.buyCount);
				array.put(obj);
			}
		}
		return array.toString();
	}
}
