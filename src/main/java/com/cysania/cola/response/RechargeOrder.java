/*
 * Recharge order values parsed from one JSON object, with the amount kept as a number and the ids
 * kept as strings.
 */
package com.cysania.cola.response;

import android.text.TextUtils;

import com.cysania.cola.c.json.JsonResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeOrder extends JsonResponse {
    /**
     * 充值金额
     */
    public Double allMoney;
    /**
     * 令牌ID
     */
    public String tokenId;
    /**
     * 订单号
     */
    public String orderNumber;
    /**
     * 充值订单号
     */
    public String rechargeId;
    /**
     * 夺宝订单号
     */
    public String ygorId;

    @Override
    public void fromJson(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JSONObject jsonObject = new JSONObject(json);
        // optDouble returns NaN when allmoney is missing or not numeric, so check it with isNaN
        // rather than against null; "12.50" parses to 12.5.
        allMoney = jsonObject.optDouble("allmoney");
        tokenId = jsonObject.optString("token_id");
        orderNumber = jsonObject.optString("ordernumber");
        rechargeId = jsonObject.optString("recharge_id");
        ygorId = jsonObject.optString("ygor_id");
    }
}
