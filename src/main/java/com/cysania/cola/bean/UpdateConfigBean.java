/*
 * Parses the system_config text into the newest version's details through fromJson, leaving the
 * fields unchanged when the text is empty.
 */
package com.cysania.cola.bean;

import android.text.TextUtils;

import com.cysania.cola.c.json.JsonResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Update information (system_config): the newest version and where to get it.
 */
public class UpdateConfigBean extends JsonResponse {
	public int versionCode;
	public String version;
	public String upgrade_url;
	/**
	 * "1"：强制更新
	 */
	public String is_update;
	public String update_content;
	/**
	 * 服务器当前时间（秒）
	 */
	public Long now_time;

	@Override
	public void fromJson(String json) throws JSONException {
		if (TextUtils.isEmpty(json)) {
			return;
		}
		JSONObject jsonObject = new JSONObject(json);
		// optInt gives 0 for a missing or non-numeric versionCode, and a numeric string such as
		// "12" becomes 12.
		versionCode = jsonObject.optInt("versionCode");
		version = jsonObject.optString("version");
		upgrade_url = jsonObject.optString("upgrade_url");
		is_update = jsonObject.optString("is_update");
		update_content = jsonObject.optString("update_content");
		// optLong always returns a number (0 when absent), so now_time is non-null after fromJson
		// runs on non-empty text, even though the field is a boxed Long.
		now_time = jsonObject.optLong("now_time");
	}
}
