/*
 * Reads the guide_config text into a show flag and two image addresses via fromJson; other code
 * then reads the public fields.
 */
package com.cysania.cola.bean;

import android.text.TextUtils;

import com.cysania.cola.c.json.JsonResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Guide pages of the config (guide_config): whether to show them and their two images.
 */
public class SecGuideBean extends JsonResponse {
	public boolean is_show;
	public String guide_img1;
	public String guide_img2;

	@Override
	public void fromJson(String json) throws JSONException {
		// Empty or null text leaves all three fields unchanged.
		if (TextUtils.isEmpty(json)) {
			return;
		}
		JSONObject jsonObject = new JSONObject(json);
		// optBoolean yields false for a missing key and also accepts the strings "true" and
		// "false".
		is_show = jsonObject.optBoolean("is_show");
		guide_img1 = jsonObject.optString("guide_img1");
		guide_img2 = jsonObject.optString("guide_img2");
	}
}
