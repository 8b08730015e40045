/*
 * Holds one banner entry parsed from a JSON object into public fields. fromJson returns early on
 * null or empty input, so in that case the fields keep their previous values.
 */
package com.cysania.cola.response;

import android.text.TextUtils;

import com.cysania.cola.c.json.JsonResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerInfo extends JsonResponse {
    /**
     * 图片编号
     */
    public String id;
    /**
     * 图片URL
     */
    public String img;
    /**
     * 图片描述
     */
    public String descript;
    /**
     * 图片链接
     */
    public String url;
    /**
     * 点击图片操作类型
     */
    public int type;

    @Override
    public void fromJson(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JSONObject jsonObject = new JSONObject(json);
        id = jsonObject.optString("id");
        img = jsonObject.optString("img");
        descript = jsonObject.optString("descript");
        url = jsonObject.optString("url");
        // optInt gives 0 when type is absent or not numeric, so a value of 0 also covers the
        // missing case.
        type = jsonObject.optInt("type");
    }
}
