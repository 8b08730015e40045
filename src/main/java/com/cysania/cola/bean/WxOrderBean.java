/*
 * Plain holder for one order's string values, each kept in a private field with a matching getter
 * and setter. Nothing here parses or builds JSON, so callers fill it through the setters and read
 * it back through the getters. Field names use snake_case and match the accessor suffixes, for
 * example prepay_id with getPrepay_id. Setters store the argument as given, with no checks, so
 * null or empty strings pass through unchanged and an unset field reads back as null.
 */
package com.cysania.cola.bean;

/**
 * The class declares no constructor, so every field starts null until its setter is called.
 */
public class WxOrderBean {
    private String nonce_str;
    private String ordernumber;
    private String appid;
    private String mch_id;
    private String order_id;
    private String timestamp;
    private String roundnumber;
    private String prepay_id;
    private String partner_id;
    /**
     * sign is held as an opaque string; no code in this class computes or checks it.
     */
    private String sign;
    private String result_code;
    private String desc;
    /**
     * allmoney is a String rather than a number, so any arithmetic or formatting is left to the
     * caller.
     */
    private String allmoney;
    private String package_value;
    private String recharge_id;
    private String ygor_id;
    private String pay_url;
    private String pay_key;
    private String success_url;
    public String getSuccess_url() {
        return success_url;
    }
    public void setSuccess_url(String success_url) {
        this.success_url = success_url;
    }
    /**
     * Although it is declared between accessors, share_success_url behaves like the fields above:
     * private, null by default, and set only through its setter, as is wechat_pay_way further
     * down.
     */
    private String share_success_url;
    public String getShare_success_url() {
        return share_success_url;
    }
    public void setShare_success_url(String share_success_url) {
        this.share_success_url = share_success_url;
    }
    public String getPay_key() {
        return pay_key;
    }
    public void setPay_key(String pay_key) {
        this.pay_key = pay_key;
    }
    public String getOrder_id() {
        return order_id;
    }
    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
    public String getRecharge_id() {
        return recharge_id;
    }
    public void setRecharge_id(String recharge_id) {
        this.recharge_id = recharge_id;
    }
    public String getYgor_id() {
        return ygor_id;
    }
    public void setYgor_id(String ygor_id) {
        this.ygor_id = ygor_id;
    }
    public String getPay_url() {
        return pay_url;
    }
    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }
    private String wechat_pay_way;
    public String getWechat_pay_way() {
        return wechat_pay_way;
    }
    public void setWechat_pay_way(String wechat_pay_way) {
        this.wechat_pay_way = wechat_pay_way;
    }
    public String getOrdernumber() {
        return ordernumber;
    }
    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }
    public String getNonce_str() {
        return nonce_str;
    }
    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }
    public String getAppid() {
        return appid;
    }
    public void setAppid(String appid) {
        this.appid = appid;
    }
    public String getMch_id() {
        return mch_id;
    }
    public void setMch_id(String mch_id) {
        this.mch_id = mch_id;
    }
    public String getTimestamp() {
        return timestamp;
    }
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
    public String getRoundnumber() {
        return roundnumber;
    }
    public void setRoundnumber(String roundnumber) {
        this.roundnumber = roundnumber;
    }
    public String getPrepay_id() {
        return prepay_id;
    }
    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }
    public String getPartner_id() {
        return partner_id;
    }
    public void setPartner_id(String partner_id) {
        this.partner_id = partner_id;
    }
    public String getSign() {
        return sign;
    }
    public void setSign(String sign) {
        this.sign = sign;
    }
    public String getResult_code() {
        return result_code;
    }
    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }
    public String getDesc() {
        return desc;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }
    public String getAllmoney() {
        return allmoney;
    }
    public void setAllmoney(String allmoney) {
        this.allmoney = allmoney;
    }
    public String getPackage_value() {
        return package_value;
    }
    public void setPackage_value(String package_value) {
        this.package_value = package_value;
    }

}
