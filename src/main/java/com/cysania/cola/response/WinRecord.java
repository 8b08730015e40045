/*
 * One winning record parsed from a JSON object into public fields. The end time and type are read
 * as numbers and the rest as text.
 */
package com.cysania.cola.response;

import android.text.TextUtils;

import com.cysania.cola.c.json.JsonResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中奖记录
 */
public class WinRecord extends JsonResponse {
    /**
     * 夺宝ID
     */
    public String ygid;
    /**
     * 用户UID
     */
    public String uid;
    /**
     * 夺宝记录
     */
    public String ygorId;
    /**
     * 商品名
     */
    public String name;
    /**
     * 商品图片
     */
    public String photos;
    /**
     * 中奖码
     */
    public String winNumber;
    /**
     * 结束时间
     */
    public Long endTime;
    /**
     * 期号
     */
    public String nper;
    /**
     * 参与人数
     */
    public String joinCount;
    /**
     * 晒单地址
     */
    public String sunUrl;
    /**
     * 错误信息显示
     */
    public String showErrorMsg;
    /**
     * 中奖金额
     */
    public String moneyInfo;
    /**
     * 信息状态
     */
    public int type;
    /**
     * 中奖后处理状态
     */
    public String status;
    /**
     * 收货地址
     */
    public String addressUrl;
    /**
     * 话费流量充值地址
     */
    public String cardUrl;

    @Override
    public void fromJson(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JSONObject jsonObject = new JSONObject(json);
        ygid = jsonObject.optString("ygid");
        uid = jsonObject.optString("uid");
        ygorId = jsonObject.optString("ygor_id");
        // name is read with getString, so a missing name key throws JSONException after ygid, uid
        // and ygorId are set and before any later field is updated. Every other key falls back to
        // "" or 0.
        name = jsonObject.getString("name");
        photos = jsonObject.optString("photos");
        winNumber = jsonObject.optString("winnumber");
        // optLong yields 0 when etime is absent, so endTime is never null after a full parse.
        endTime = jsonObject.optLong("etime");
        nper = jsonObject.optString("nper");
        joinCount = jsonObject.optString("join_count");
        sunUrl = jsonObject.optString("sun_url");
        // is_show_error_msg is kept as its raw string, so a JSON boolean true becomes "true".
        showErrorMsg = jsonObject.optString("is_show_error_msg");
        moneyInfo = jsonObject.optString("money_info");
        type = jsonObject.optInt("type");
        status = jsonObject.optString("status");
        addressUrl = jsonObject.optString("address_url");
        cardUrl = jsonObject.optString("card_url");
    }
}
