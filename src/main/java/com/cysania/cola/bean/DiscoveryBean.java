/*
 * Parses one Find entry from JSON into public fields, each one read independently with a default.
 */
package com.cysania.cola.bean;

import android.text.TextUtils;

import com.cysania.cola.c.json.JsonResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the Find tab. type "1" is a page for logged-in users, "2" a WeChat share for a red
 * packet, anything else a web page.
 */
public class DiscoveryBean extends JsonResponse {
	public String type;
	public String url;
	public String button_title;
	public String button_url;
	public String title;
	public String content;
	public String img;
	public String tip_title;
	public String tip_color;
	public boolean is_winner;

	@Override
	public void fromJson(String json) throws JSONException {
		// Empty text returns early and leaves the strings null and is_winner false.
		if (TextUtils.isEmpty(json)) {
			return;
		}
		JSONObject jsonObject = new JSONObject(json);
		// Stored as text, so callers compare "1" and "2" as strings.
		type = jsonObject.optString("type");
		url = jsonObject.optString("url");
		button_title = jsonObject.optString("button_title");
		button_url = jsonObject.optString("button_url");
		title = jsonObject.optString("title");
		content = jsonObject.optString("content");
		img = jsonObject.optString("img");
		tip_title = jsonObject.optString("tip_title");
		tip_color = jsonObject.optString("tip_color");
		// A missing value reads as false.
		is_winner = jsonObject.optBoolean("is_winner");
	}
}
