/*
 * Success flag, error details and verification values parsed from a status JSON object, as nested
 * inside PageResult.
 */
package com.cysania.cola.response;

import android.text.TextUtils;

import com.cysania.cola.c.json.JsonResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultStatus extends JsonResponse {
    /**
     * 操作状态（true：成功false：失败）
     */
    public boolean succeed;
    /**
     * 错误代码
     */
    public Integer errorCode;
    /**
     * 错误描述
     */
    public String errorDesc;
    /**
     * 验证码图片
     */
    public String img;
    /**
     * 验证token
     */
    public String verifyToken;

    @Override
    public void fromJson(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return;
        }

        JSONObject jsonObject = new JSONObject(json);

        // Only "1" marks success: a numeric 1 converts to "1" and passes, while true or "true"
        // gives false.
        if ("1".equalsIgnoreCase(jsonObject.optString("succeed"))) {
            succeed = true;
        } else {
            succeed = false;
        }
        // optInt gives 0 when errorCode is missing, so after a parse errorCode is 0, not null.
        errorCode = jsonObject.optInt("errorCode");
        errorDesc = jsonObject.optString("errorDesc");
        img = jsonObject.optString("img");
        verifyToken = jsonObject.optString("verify_token");
    }
}
