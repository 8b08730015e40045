/*
 * Parses the start-up image record into string fields, "" for any missing key.
 */
package com.cysania.cola.bean;

import android.text.TextUtils;

import com.cysania.cola.c.json.JsonResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start-up wallpaper: the image and the link it opens (type is a link-type code kept as text).
 */
public class ImageBean extends JsonResponse {
	public String id;
	public String name;
	public String img;
	public String url;
	/**
	 * Kept as text, so callers compare it as a string.
	 */
	public String type;

	@Override
	public void fromJson(String json) throws JSONException {
		if (TextUtils.isEmpty(json)) {
			return;
		}
		JSONObject jsonObject = new JSONObject(json);
		id = jsonObject.optString("id");
		name = jsonObject.optString("name");
		img = jsonObject.optString("img");
		url = jsonObject.optString("url");
		type = jsonObject.optString("type");
	}
}
