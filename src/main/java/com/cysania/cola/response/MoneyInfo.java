/*
 * One money entry with text, amount, time and colour, parsed from a JSON object. Empty input
 * returns early and leaves the fields as they were.
 */
package com.cysania.cola.response;

import android.text.TextUtils;

import com.cysania.cola.c.json.JsonResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyInfo extends JsonResponse {
    /**
     * 内容
     */
    public String info;
    /**
     * 金额
     */
    public String money;
    /**
     * 时间
     */
    public Long time;
    /**
     * 颜色
     */
    public String color;

    @Override
    public void fromJson(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JSONObject jsonObject = new JSONObject(json);
        info = jsonObject.optString("info");
        money = jsonObject.optString("money");
        // optLong gives 0 when time is missing, so time is non-null after any parse that gets this
        // far.
        time = jsonObject.optLong("time");
        color = jsonObject.optString("color");
    }
}
