/*
 * Extends the sub-kind bean so that it also keeps the chird_cate member as raw text, read after
 * the parent's fromJson has handled the same input.
 */
package com.cysania.cola.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A top-level lottery kind with its sub-kinds (chird_cate, JSON array of SecChildKindBean).
 */
public class SecParKindBean extends SecChildKindBean {
	public String chird_cate;

	@Override
	public void fromJson(String jsonText) throws JSONException {
		super.fromJson(jsonText);
		// chird_cate is read only from non-empty text; otherwise it keeps its previous value.
		if (!TextUtils.isEmpty(jsonText)) {
			chird_cate = new JSONObject(jsonText).optString("chird_cate");
		}
	}
}
