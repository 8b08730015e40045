/*
 * Payment order parameters parsed from one JSON object into public strings, each read from a
 * snake_case key, for example allmoney into allMoney.
 */
package com.cysania.cola.response;

import android.text.TextUtils;

import com.cysania.cola.c.json.JsonResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrder extends JsonResponse {
    public String tokenId;
    public String payType;
    public String agentId;
    public String orderNumber;
    public String allMoney;
    public String notifyUrl;
    public String userIp;
    public String goodsName;
    public String remark;
    public String goodsNote;
    public String rechargeId;
    public String ygorId;
    public String returnUrl;

    @Override
    public void fromJson(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Every value uses optString, so a missing key becomes "" and a number such as allmoney
        // 12.5 becomes "12.5"; no field is parsed as a number here. The order of the reads does
        // not matter, since each key is independent.
        JSONObject jsonObject = new JSONObject(json);
        payType = jsonObject.optString("pay_type");
        agentId = jsonObject.optString("agent_id");
        orderNumber = jsonObject.optString("ordernumber");
        allMoney = jsonObject.optString("allmoney");
        notifyUrl = jsonObject.optString("notifyurl");
        userIp = jsonObject.optString("user_ip");
        goodsName = jsonObject.optString("goods_name");
        remark = jsonObject.optString("remark");
        goodsNote = jsonObject.optString("goods_note");
        rechargeId = jsonObject.optString("recharge_id");
        ygorId = jsonObject.optString("ygor_id");
        returnUrl = jsonObject.optString("return_url");
        tokenId = jsonObject.optString("token_id");
    }
}
