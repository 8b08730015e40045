/*
 * Parses one second-section entry into string fields, "" for any missing key.
 */
package com.cysania.cola.bean;

import android.text.TextUtils;

import com.cysania.cola.c.json.JsonResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the home page's second section (adver_info): a lottery period ("miaosha") or a
 * web page.
 */
public class HomeSecItemBean extends JsonResponse {
	public String id;
	public String type;
	public String title;
	public String content;
	public String img;
	public String url;

	@Override
	public void fromJson(String json) throws JSONException {
		if (TextUtils.isEmpty(json)) {
			return;
		}
		JSONObject jsonObject = new JSONObject(json);
		// Read as text even if the server sends a number.
		id = jsonObject.optString("id");
		// Kept as text for callers to branch on.
		type = jsonObject.optString("type");
		title = jsonObject.optString("title");
		content = jsonObject.optString("content");
		img = jsonObject.optString("img");
		url = jsonObject.optString("url");
	}
}
