/*
 * Parses the payment-success reply into its two page urls through fromJson. The fields stay null
 * until fromJson runs with non-empty text.
 */
package com.cysania.cola.bean;

import android.text.TextUtils;

import com.cysania.cola.c.json.JsonResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of a completed payment: the result page and its share page.
 */
public class PaySuccessBean extends JsonResponse {
	public String success_url;
	public String share_success_url;

	@Override
	public void fromJson(String json) throws JSONException {
		if (TextUtils.isEmpty(json)) {
			return;
		}
		JSONObject jsonObject = new JSONObject(json);
		// A missing key gives an empty string rather than null, because optString is used.
		success_url = jsonObject.optString("success_url");
		share_success_url = jsonObject.optString("share_success_url");
	}
}
