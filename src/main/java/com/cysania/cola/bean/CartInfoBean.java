package com.cysania.cola.bean;

import android.text.TextUtils;

import com.cysania.cola.c.json.JsonResponse;
import com.cysania.cola.response.CartItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cart contents: {"list":[CartItem...], "unit":"元", "multiple":1}. The amount shown is
 * multiple times the shares.
 */
public class CartInfoBean extends JsonResponse {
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
				item.fromJson(array.getString(i));
				mCart_List.add(item);
			}
		}
		unit = jsonObject.optString("unit");
		multiple = jsonObject.optInt("multiple", 1);
	}
}
