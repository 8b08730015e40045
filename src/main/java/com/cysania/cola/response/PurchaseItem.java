/*
 * One purchase entry, made of an id and a count, that can be read from JSON under the keys ygid
 * and num, set directly, or written back with the same keys.
 */
package com.cysania.cola.response;

import android.text.TextUtils;

import com.cysania.cola.c.json.JsonResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseItem extends JsonResponse {
    /**
     * 夺宝编号
     */
    public String ygid;
    /**
     * 购买数量
     */
    public int count;

    @Override
    public void fromJson(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JSONObject jsonObject = new JSONObject(json);
        ygid = jsonObject.optString("ygid");
        count = jsonObject.optInt("num");
    }

    public void setEntry(String ygId, int count) {
        this.ygid = ygId;
        this.count = count;
    }

    /**
     * Builds the object from the arguments, not the fields. An empty ygId or a count of 0 or less
     * yields the empty object {}.
     */
    public JSONObject buildJson(String ygId, int count) throws JSONException {
        JSONObject purchase = new JSONObject();
        if (!TextUtils.isEmpty(ygId) && count > 0) {
            purchase.put("ygid", ygId);
            purchase.put("num", count);
        }
        return purchase;
    }
}
