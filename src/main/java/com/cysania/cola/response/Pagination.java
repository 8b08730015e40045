/*
 * Paging counters and server time, parsed from a JSON object passed in as text, the way PageResult
 * does it.
 */
package com.cysania.cola.response;

import android.text.TextUtils;

import com.cysania.cola.c.json.JsonResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class Pagination extends JsonResponse {
    public Integer total;
    public Integer count;
    public Integer more;
    /**
     * 当前服务器的时间戳
     */
    public Long timestamp;

    @Override
    public void fromJson(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return;
        }

        JSONObject jsonObject = new JSONObject(json);

        // optInt and optLong give 0 for missing keys, so after a parse these boxed fields are 0,
        // never null. They are null only if parsing returned early.
        total = jsonObject.optInt("total");
        count = jsonObject.optInt("count");
        more = jsonObject.optInt("more");
        timestamp = jsonObject.optLong("timestamp");
    }
}
