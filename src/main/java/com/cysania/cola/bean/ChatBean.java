/*
 * One chat message parsed from JSON; empty text leaves all fields null, and missing keys become
 * "".
 */
package com.cysania.cola.bean;

import android.text.TextUtils;

import com.cysania.cola.c.json.JsonResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One customer-service chat message.
 */
public class ChatBean extends JsonResponse {
	/**
	 * "user"：用户发送 "service"：客服回复
	 */
	public String type;
	public String avatar;
	public String content;

	@Override
	public void fromJson(String json) throws JSONException {
		if (TextUtils.isEmpty(json)) {
			return;
		}
		JSONObject jsonObject = new JSONObject(json);
		// Kept as text and compared by value; values other than "user" or "service" are stored as
		// they are.
		type = jsonObject.optString("type");
		avatar = jsonObject.optString("avatar");
		content = jsonObject.optString("content");
	}
}
