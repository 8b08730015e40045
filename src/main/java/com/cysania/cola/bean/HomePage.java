/*
 * Splits the home response into its four parts without parsing them any further.
 */
package com.cysania.cola.bean;

import android.text.TextUtils;

import com.cysania.cola.c.json.JsonResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home page data; each part is kept as JSON text for its own loader.
 */
public class HomePage extends JsonResponse {
	public String slider;
	public String menu;
	public String adver_info;
	public String items;

	@Override
	public void fromJson(String json) throws JSONException {
		if (TextUtils.isEmpty(json)) {
			return;
		}
		JSONObject jsonObject = new JSONObject(json);
		// optString returns the JSON text of an object or array value, and "" when the key is
		// missing.
		slider = jsonObject.optString("slider");
		menu = jsonObject.optString("menu");
		adver_info = jsonObject.optString("adver_info");
		items = jsonObject.optString("items");
	}
}
