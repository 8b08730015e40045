/*
 * Builds the cart lines from the list array and mixes in counts from the guest cart when a line's
 * ygpid matches a stored PurchaseItem. It then reads the unit and multiple.
 */
package com.cysania.cola.bean;

import android.text.TextUtils;

import com.cysania.cola.actions.CartManager;
import com.cysania.cola.c.json.JsonResponse;
import com.cysania.cola.response.CartItem;
import com.cysania.cola.response.PurchaseItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cart contents: {"list":[CartItem...], "unit":"元", "multiple":1}. The amount shown is
 * multiple times the shares. Lines of the guest cart (CartManager) show the counts kept there.
 */
public class CartInfoBean extends JsonResponse {
	/**
	 * fromJson appends, so parsing into the same object twice keeps the earlier lines.
	 */
	public ArrayList<CartItem> mCart_List = new ArrayList<CartItem>();
	public String unit;
	public int multiple;

	@Override
	public void fromJson(String json) throws JSONException {
		if (TextUtils.isEmpty(json)) {
			return;
		}
		JSONObject jsonObject = new JSONObject(json);
		JSONArray array = jsonObject.optJSONArray("list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				CartItem item = new CartItem();
				// A line of the guest cart takes the count kept on the device, capped at what is left.
				PurchaseItem local = localItem(array.getJSONObject(i).optString("ygpid"));
				if (local != null) {
					item.fromJsonLimited(array.getString(i), local.count);
				} else {
					item.fromJson(array.getString(i));
				}
				mCart_List.add(item);
			}
		}
		unit = jsonObject.optString("unit");
		// Defaults to 1 when missing; for example, multiple 2 and 3 shares show as 6.
		multiple = jsonObject.optInt("multiple", 1);
	}

	private static PurchaseItem localItem(String ygpid) {
		// Scans the whole guest cart on each call and the first match wins; items with a null ygid
		// are skipped.
		for (PurchaseItem p : CartManager.getInstance().getPurchaseItems()) {
			if (p.ygid != null && p.ygid.equals(ygpid)) {
				return p;
			}
		}
		return null;
	}
}
