/*
 * Parses one child-category entry's id, title and count from JSON into public string fields;
 * toJson returns null.
 */
package com.cysania.cola.bean;

import android.text.TextUtils;

import com.rensafen.common.JsonConverter;

import org.json.JSONException;
import org.json.JSONObject;

public class SecChildKindBean extends JsonConverter {

	public String id;
	public String title;
	public String count;
	/**
	 * Null or empty text leaves the fields unchanged. Missing keys become "", and count stays a
	 * string.
	 */
	@Override
	public void fromJson(String jsonText) throws JSONException {
		if (!TextUtils.isEmpty(jsonText)) {
			JSONObject jo = new JSONObject(jsonText);
			id = jo.optString("id");
			title = jo.optString("title");
			count=jo.optString("count");
		}
	}

	@Override
	public String toJson() throws JSONException {
		return null;
	}
	
}
