/*
 * Client configuration parsed from one JSON object into public fields. The string fields hold
 * values such as the API address, tip texts and request addresses, and the boolean fields are
 * switches for features and for each payment and recharge method. fromJson reads every key on each
 * call, so a key missing from the response resets its field to "" or false rather than keeping an
 * older value. Only null or empty input leaves all fields untouched.
 */
package com.cysania.cola.response;

import android.text.TextUtils;

import com.cysania.cola.c.json.JsonResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigInfo extends JsonResponse {
    /**
     * API服务器地址
     */
    public String apiUrl;
    /**
     * 系统配置
     */
    public String systemConfig;
    /**
     * tabbar配置信息
     */
    public String tabBarConfig;
    /**
     * 引导页配置
     */
    public String guideConfig;
    /**
     * Toast消息配置
     */
    public String tipsConfig;
    /**
     * 支付页面的“余额支付”支付方式“备注信息请求网址”
     */
    public String payRemarks;
    /**
     * 个人中心充值（充值余额步骤2）支付设置“部分充值方式-排列在最上面的充值方式的备注栏的充值方式说明”请求网址
     */
    public String payTips;
    /**
     * 个人中心充值（充值余额步骤2）支付设置“充值提示语”请求网址
     */
    public String rechargeTipsConfig;
    /**
     * 邀请文案
     */
    public String inviteTip;
    /**
     * 邀请文案2
     */
    public String ucenterInviteTip;
    /**
     * 获取积分网址
     */
    public String getScoreUrl;
    /**
     * 中奖成功轮询时间间隔(秒)
     */
    public String tipTime;
    /**
     * 是否显示热门专区
     */
    public boolean showHot;
    /**
     * 是否启用腾讯X5
     */
    public boolean showX5;
    /**
     * 是否显示红包
     */
    public boolean showRedpackage;
    /**
     * 红包分享标题
     */
    public String shareRedpackageMoneyTitle;
    /**
     * 红包分享内容
     */
    public String shareRedpackageMoneyInfo;

    // 各支付方式是否显示
    public boolean showAlipay;
    /**
     * Every payment switch defaults to false, so a method stays off until a parsed response sends
     * true for it.
     */
    public boolean showWechat;
    public boolean showJd;
    public boolean showAibeiAlipay;
    public boolean showAibeiWechat;
    public boolean showHuifubaoAlipay;
    public boolean showHuifubaoWechat;
    public boolean showRechargeAlipay;
    public boolean showRechargeWechat;
    public boolean showRechargeAibeiAlipay;
    public boolean showRechargeAibeiWechat;
    public boolean showRechargeHuifubaoAlipay;
    public boolean showRechargeHuifubaoWechat;
    public boolean showRechargeJd;

    @Override
    public void fromJson(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // new JSONObject throws JSONException for text that is not a JSON object, and in that case
        // no field is changed.
        JSONObject jsonObject = new JSONObject(json);
        // optString returns "" rather than null for a missing key, so after a parse the string
        // fields are never null.
        apiUrl = jsonObject.optString("api_url");
        systemConfig = jsonObject.optString("system_config");
        tabBarConfig = jsonObject.optString("tab_bar_config");
        guideConfig = jsonObject.optString("guide_config");
        tipsConfig = jsonObject.optString("tips_config");
        payRemarks = jsonObject.optString("pay_remarks");
        payTips = jsonObject.optString("pay_tips");
        rechargeTipsConfig = jsonObject.optString("recharge_tips_config");
        inviteTip = jsonObject.optString("invite_tip");
        ucenterInviteTip = jsonObject.optString("ucenter_invite_tip");
        getScoreUrl = jsonObject.optString("get_score_url");
        // tip_timev is stored as the raw string, in seconds according to the field doc, so callers
        // must parse it themselves and handle "" when the key is absent.
        tipTime = jsonObject.optString("tip_timev");
        // optBoolean accepts only a JSON boolean or the string "true" or "false" in any case. A
        // numeric 1 or the string "1" reads as false, unlike the "1" checks used in CouponInfo and
        // ResultStatus.
        showHot = jsonObject.optBoolean("is_show_hot");
        showX5 = jsonObject.optBoolean("is_x5");
        showRedpackage = jsonObject.optBoolean("is_show_redpackage");
        // Like the other opt calls, optString yields "" when this key is absent, so the parse
        // continues and the fields below are still set.
        shareRedpackageMoneyTitle = jsonObject.optString("share_redpackage_money_title");
        shareRedpackageMoneyInfo = jsonObject.optString("share_redpackage_money_info");
        // 支付方式开关
        showAlipay = jsonObject.optBoolean("is_show_alipay");
        showWechat = jsonObject.optBoolean("is_show_wechat");
        showJd = jsonObject.optBoolean("is_show_jd");
        showAibeiAlipay = jsonObject.optBoolean("is_show_aibei_alipay");
        showAibeiWechat = jsonObject.optBoolean("is_show_aibei_wechat");
        showHuifubaoAlipay = jsonObject.optBoolean("is_show_huifubao_alipay");
        showHuifubaoWechat = jsonObject.optBoolean("is_show_huifubao_wechat");
        // The recharge switches come from their own is_show_recharge_* keys, so a method can be on
        // for paying but off for recharging, or the other way round.
        showRechargeAlipay = jsonObject.optBoolean("is_show_recharge_alipay");
        showRechargeWechat = jsonObject.optBoolean("is_show_recharge_wechat");
        showRechargeAibeiAlipay = jsonObject.optBoolean("is_show_recharge_aibei_alipay");
        showRechargeAibeiWechat = jsonObject.optBoolean("is_show_recharge_aibei_wechat");
        showRechargeHuifubaoAlipay = jsonObject.optBoolean("is_show_recharge_huifubao_alipay");
        showRechargeHuifubaoWechat = jsonObject.optBoolean("is_show_recharge_huifubao_wechat");
        showRechargeJd = jsonObject.optBoolean("is_show_recharge_jd");
    }
}
