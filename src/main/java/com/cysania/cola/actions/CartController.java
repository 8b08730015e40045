/*
 * Posts a cart lookup for the current user and turns the JSON reply into CartItem objects.
 * addToCart sends a session map of uid and sid plus the buycar_id, and CartCallback calls
 * handleResponse when the status succeeds. handleResponse refills the public items list, then
 * either passes coupon data to the BeanCallback listener or signals result 0. Any parse error
 * signals 1.
 */
package com.cysania.cola.actions;

import android.content.Context;
import android.text.TextUtils;

import com.cysania.cola.MyApplication;
import com.cysania.cola.bean.Person;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.constants.ApiUrls;
import com.cysania.cola.image.HttpUtils;
import com.cysania.cola.listener.BeanCallback;
import com.cysania.cola.response.CartItem;
import com.cysania.cola.response.CouponInfo;
import com.rensafen.common.BaseController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class CartController extends BaseController {

	private BeanCallback listener2;

	public ArrayList<CartItem> items = new ArrayList<CartItem>();

	public CartController(Context context) {
		super(context);
	}

	public void setListener(BeanCallback callback) {
		this.listener2 = callback;
	}

	void handleResponse(ResponseBean responseBean) {
		try {
			// Clears earlier items so a reply replaces the list rather than appending to it. If
			// parsing fails below, items is left empty or only partly filled.
			items.removeAll(items);
			JSONArray jsonArray = new JSONArray(responseBean.getData());
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				CartItem cartItem = new CartItem();
				cartItem.fromJson(jsonArray.getString(i));
				items.add(cartItem);
			}

			String extends_data = responseBean.getExtends_data();
			// Result 0 is sent only when there is no coupon data or no listener. When the listener
			// receives the coupon, notifyResult is not called here.
			if (!TextUtils.isEmpty(extends_data) && listener2 != null) {
				CouponInfo couponInfo = new CouponInfo();
				couponInfo.fromJson(extends_data);
				listener2.onBean(couponInfo);
			} else {
				notifyResult(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			notifyResult(1);
		}
	}

	public void addToCart(String buyCarId) {
		Person currentUser = MyApplication.getInstance().getCurPerson();
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, String> sessionMap = new HashMap<String, String>();
		// getCurPerson must return a user here, or the getUid call throws a NullPointerException
		// before any request is sent.
		sessionMap.put("uid", String.valueOf(currentUser.getUid()));
		sessionMap.put("sid", currentUser.getSid());
		params.put("session", sessionMap);
		params.put("buycar_id", buyCarId);
		HttpUtils.post(ApiUrls.getBuycarInfoUrl, params, new CartCallback(
				this));
	}

}
