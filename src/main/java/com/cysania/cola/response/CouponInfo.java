/*
 * Holds coupon details and a default payment choice parsed from one JSON object. The numeric ids
 * arrive as strings and are converted here, with fallback values used when they are empty.
 */
package com.cysania.cola.response;

import android.text.TextUtils;

import com.cysania.cola.c.json.JsonResponse;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponInfo extends JsonResponse implements Serializable {
    private static final long serialVersionUID = -2783797323072961759L;

    public int couponsId;
    public String couponsMoney;
    public int couponsPrice;
    public boolean showCoupons;
    public String chooseCouponsUrl;
    public String tips;
    public int defaultPayWay;

    @Override
    public void fromJson(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JSONObject jsonObject = new JSONObject(json);
        // An empty or missing coupons_id gives 0. A non-numeric value such as "abc" makes parseInt
        // throw NumberFormatException, which fromJson does not catch.
        String couponsIdStr = jsonObject.optString("coupons_id");
        if (!TextUtils.isEmpty(couponsIdStr)) {
            couponsId = Integer.parseInt(couponsIdStr);
        } else {
            couponsId = 0;
        }
        couponsMoney = jsonObject.optString("coupons_money");
        chooseCouponsUrl = jsonObject.optString("choose_coupons_url");
        couponsPrice = jsonObject.optInt("coupons_price");
        tips = jsonObject.optString("tips");
        // Only the text "1" counts: a JSON number 1 converts to "1" and gives true, while true or
        // "yes" gives false.
        if ("1".equalsIgnoreCase(jsonObject.optString("is_show_coupons"))) {
            showCoupons = true;
        } else {
            showCoupons = false;
        }
        String defaultPayWayStr = jsonObject.optString("default_pay_way");
        if (!TextUtils.isEmpty(defaultPayWayStr)) {
            defaultPayWay = Integer.parseInt(defaultPayWayStr);
        } else {
            // -1 stands for no default_pay_way in the response; a non-numeric value throws
            // NumberFormatException just as for coupons_id.
            defaultPayWay = -1;
        }
    }
}
