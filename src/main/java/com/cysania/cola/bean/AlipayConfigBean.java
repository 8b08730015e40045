/*
 * Parses the pay-way labels from JSON into one nullable PayWay per key. Each field comes from its
 * own optJSONObject lookup, so keys are independent, and a value that is not an object also leaves
 * its field null.
 */
package com.cysania.cola.bean;

import android.text.TextUtils;

import com.cysania.cola.c.json.JsonResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Labels of the pay ways (config tips_config): one PayWay per key alipay, wechat, jd, aibei,
 * aibei2, heepay1, heepay2, weifutong. A missing key leaves its field null.
 */
public class AlipayConfigBean extends JsonResponse {
	public PayWay mAlipay;
	public PayWay mWechat;
	public PayWay mJingdong;
	public PayWay mAibei;
	public PayWay mAibei2;
	public PayWay mHeepay1;
	public PayWay mHeepay2;
	public PayWay weifutong;

	@Override
	public void fromJson(String json) throws JSONException {
		// Empty or null text returns early and keeps whatever the fields held before.
		if (TextUtils.isEmpty(json)) {
			return;
		}
		// Malformed text throws JSONException before any field is touched.
		JSONObject jsonObject = new JSONObject(json);
		mAlipay = PayWay.from(jsonObject.optJSONObject("alipay"));
		mWechat = PayWay.from(jsonObject.optJSONObject("wechat"));
		mJingdong = PayWay.from(jsonObject.optJSONObject("jd"));
		mAibei = PayWay.from(jsonObject.optJSONObject("aibei"));
		mAibei2 = PayWay.from(jsonObject.optJSONObject("aibei2"));
		mHeepay1 = PayWay.from(jsonObject.optJSONObject("heepay1"));
		mHeepay2 = PayWay.from(jsonObject.optJSONObject("heepay2"));
		weifutong = PayWay.from(jsonObject.optJSONObject("weifutong"));
	}

	/**
	 * 支付方式：名称、说明、图标和支付方式编号（爱贝 401/403，其他 0）
	 */
	public static class PayWay {
		public String title;
		public String desc;
		public String img;
		public int method;

		static PayWay from(JSONObject obj) {
			if (obj == null) {
				return null;
			}
			PayWay way = new PayWay();
			// Missing strings become "" rather than null, so only the PayWay itself can be null.
			way.title = obj.optString("title");
			way.desc = obj.optString("desc");
			way.img = obj.optString("img");
			// A missing method reads as 0.
			way.method = obj.optInt("method");
			return way;
		}
	}
}
