/*
 * Holds the app configuration as a plain bean: a few text values, several members whose text other
 * beans parse, and boolean switches for the payment and recharge styles. It has no logic of its
 * own. Every field is set and read through its accessor pair, so the code that fills it and the
 * code that acts on the values stay separate.
 */
package com.cysania.cola.bean;

/**
 * 应用配置（configure）。各 is_show_* 开关决定支付与充值方式是否显示。
 */
public class SecConfigBean {
	/**
	 * Server address from the config. Per ApiUrls, MainActivity copies it into ApiUrls.baseUrl, so
	 * later full-url requests go to this host.
	 */
	private String api_url;
	/**
	 * Like every boolean here, is_x5 reads false until its setter runs.
	 */
	private boolean is_x5;
	/**
	 * The default price is kept as the text received; parse it before doing any arithmetic.
	 */
	private String defaultPrice;
	/**
	 * These config members are held as raw text and parsed elsewhere on demand. guide_config is
	 * the text SecGuideBean.fromJson reads, and system_config is the text
	 * UpdateConfigBean.fromJson reads.
	 */
	private String tab_bar_config;
	private String system_config;
	private String guide_config;
	private String tips_config;
	/**
	 * Tip and remark strings are returned as stored and are null when never set.
	 */
	private String pay_tips;
	private String pay_remarks;
	private String recharge_tips_config;
	/**
	 * Payment switches, one per checkout style. Their names track the OrderBean.style values, with
	 * aibei split into an alipay form and a wechat form. A switch left unset stays false, which
	 * per the class comment keeps that style hidden.
	 */
	private boolean is_show_alipay;
	private boolean is_show_wechat;
	private boolean is_show_jd;
	private boolean is_show_aibei_alipay;
	private boolean is_show_aibei_wechat;
	private boolean is_show_huifubao_alipay;
	private boolean is_show_huifubao_wechat;
	private boolean is_show_weifutong;
	/**
	 * The recharge switches mirror the payment set name for name. A style can therefore be shown
	 * for paying but hidden for recharging, or the other way round.
	 */
	private boolean is_show_recharge_alipay;
	private boolean is_show_recharge_wechat;
	private boolean is_show_recharge_jd;
	private boolean is_show_recharge_aibei_alipay;
	private boolean is_show_recharge_aibei_wechat;
	private boolean is_show_recharge_huifubao_alipay;
	private boolean is_show_recharge_huifubao_wechat;
	private boolean is_show_recharge_weifutong;
	/**
	 * An address held as text with no check; it is null when the config leaves it out.
	 */
	private String get_score_url;
	/**
	 * A single on/off switch with no related text fields.
	 */
	private boolean is_show_hot;
	private String invite_tip;
	private String ucenter_invite_tip;
	/**
	 * tip_time is text, not a number; parse it before any time arithmetic.
	 */
	private String tip_time;
	/**
	 * The share red-packet switch and its two text parts are independent. The texts can be set
	 * while the switch is false.
	 */
	private boolean is_show_share_redpackage;
	private String share_redpackage_money_title;
	private String share_redpackage_money_info;

	/**
	 * All accessors copy values straight through, with no checks, defaults or conversion.
	 */
	public String getApi_url() {
		return api_url;
	}

	public void setApi_url(String api_url) {
		this.api_url = api_url;
	}

	/**
	 * The boolean accessors use the isIs_ and setIs_ prefixes so that bean property names equal
	 * the field names. For example, setIs_show_jd and isIs_show_jd both map to the property
	 * is_show_jd. Renaming them changes that mapping.
	 */
	public boolean isIs_x5() {
		return is_x5;
	}

	public void setIs_x5(boolean is_x5) {
		this.is_x5 = is_x5;
	}

	public String getDefaultPrice() {
		return defaultPrice;
	}

	public void setDefaultPrice(String defaultPrice) {
		this.defaultPrice = defaultPrice;
	}

	public String getTab_bar_config() {
		return tab_bar_config;
	}

	public void setTab_bar_config(String tab_bar_config) {
		this.tab_bar_config = tab_bar_config;
	}

	public String getSystem_config() {
		return system_config;
	}

	public void setSystem_config(String system_config) {
		this.system_config = system_config;
	}

	public String getGuide_config() {
		return guide_config;
	}

	public void setGuide_config(String guide_config) {
		this.guide_config = guide_config;
	}

	public String getTips_config() {
		return tips_config;
	}

	public void setTips_config(String tips_config) {
		this.tips_config = tips_config;
	}

	public String getPay_tips() {
		return pay_tips;
	}

	public void setPay_tips(String pay_tips) {
		this.pay_tips = pay_tips;
	}

	public String getPay_remarks() {
		return pay_remarks;
	}

	public void setPay_remarks(String pay_remarks) {
		this.pay_remarks = pay_remarks;
	}

	public String getRecharge_tips_config() {
		return recharge_tips_config;
	}

	public void setRecharge_tips_config(String recharge_tips_config) {
		this.recharge_tips_config = recharge_tips_config;
	}

	/**
	 * The checkout switches are independent of one another, so any number of them can be true at
	 * once, including none.
	 */
	public boolean isIs_show_alipay() {
		return is_show_alipay;
	}

	public void setIs_show_alipay(boolean is_show_alipay) {
		this.is_show_alipay = is_show_alipay;
	}

	public boolean isIs_show_wechat() {
		return is_show_wechat;
	}

	public void setIs_show_wechat(boolean is_show_wechat) {
		this.is_show_wechat = is_show_wechat;
	}

	public boolean isIs_show_jd() {
		return is_show_jd;
	}

	public void setIs_show_jd(boolean is_show_jd) {
		this.is_show_jd = is_show_jd;
	}

	public boolean isIs_show_aibei_alipay() {
		return is_show_aibei_alipay;
	}

	public void setIs_show_aibei_alipay(boolean is_show_aibei_alipay) {
		this.is_show_aibei_alipay = is_show_aibei_alipay;
	}

	public boolean isIs_show_aibei_wechat() {
		return is_show_aibei_wechat;
	}

	public void setIs_show_aibei_wechat(boolean is_show_aibei_wechat) {
		this.is_show_aibei_wechat = is_show_aibei_wechat;
	}

	public boolean isIs_show_huifubao_alipay() {
		return is_show_huifubao_alipay;
	}

	public void setIs_show_huifubao_alipay(boolean is_show_huifubao_alipay) {
		this.is_show_huifubao_alipay = is_show_huifubao_alipay;
	}

	public boolean isIs_show_huifubao_wechat() {
		return is_show_huifubao_wechat;
	}

	public void setIs_show_huifubao_wechat(boolean is_show_huifubao_wechat) {
		this.is_show_huifubao_wechat = is_show_huifubao_wechat;
	}

	public boolean isIs_show_weifutong() {
		return is_show_weifutong;
	}

	public void setIs_show_weifutong(boolean is_show_weifutong) {
		this.is_show_weifutong = is_show_weifutong;
	}

	/**
	 * The recharge getters read their own fields and never fall back to the matching payment
	 * switch.
	 */
	public boolean isIs_show_recharge_alipay() {
		return is_show_recharge_alipay;
	}

	public void setIs_show_recharge_alipay(boolean is_show_recharge_alipay) {
		this.is_show_recharge_alipay = is_show_recharge_alipay;
	}

	public boolean isIs_show_recharge_wechat() {
		return is_show_recharge_wechat;
	}

	public void setIs_show_recharge_wechat(boolean is_show_recharge_wechat) {
		this.is_show_recharge_wechat = is_show_recharge_wechat;
	}

	public boolean isIs_show_recharge_jd() {
		return is_show_recharge_jd;
	}

	public void setIs_show_recharge_jd(boolean is_show_recharge_jd) {
		this.is_show_recharge_jd = is_show_recharge_jd;
	}

	public boolean isIs_show_recharge_aibei_alipay() {
		return is_show_recharge_aibei_alipay;
	}

	public void setIs_show_recharge_aibei_alipay(boolean is_show_recharge_aibei_alipay) {
		this.is_show_recharge_aibei_alipay = is_show_recharge_aibei_alipay;
	}

	public boolean isIs_show_recharge_aibei_wechat() {
		return is_show_recharge_aibei_wechat;
	}

	public void setIs_show_recharge_aibei_wechat(boolean is_show_recharge_aibei_wechat) {
		this.is_show_recharge_aibei_wechat = is_show_recharge_aibei_wechat;
	}

	public boolean isIs_show_recharge_huifubao_alipay() {
		return is_show_recharge_huifubao_alipay;
	}

	public void setIs_show_recharge_huifubao_alipay(boolean is_show_recharge_huifubao_alipay) {
		this.is_show_recharge_huifubao_alipay = is_show_recharge_huifubao_alipay;
	}

	public boolean isIs_show_recharge_huifubao_wechat() {
		return is_show_recharge_huifubao_wechat;
	}

	public void setIs_show_recharge_huifubao_wechat(boolean is_show_recharge_huifubao_wechat) {
		this.is_show_recharge_huifubao_wechat = is_show_recharge_huifubao_wechat;
	}

	public boolean isIs_show_recharge_weifutong() {
		return is_show_recharge_weifutong;
	}

	public void setIs_show_recharge_weifutong(boolean is_show_recharge_weifutong) {
		this.is_show_recharge_weifutong = is_show_recharge_weifutong;
	}

	public String getGet_score_url() {
		return get_score_url;
	}

	public void setGet_score_url(String get_score_url) {
		this.get_score_url = get_score_url;
	}

	public boolean isIs_show_hot() {
		return is_show_hot;
	}

	public void setIs_show_hot(boolean is_show_hot) {
		this.is_show_hot = is_show_hot;
	}

	public String getInvite_tip() {
		return invite_tip;
	}

	public void setInvite_tip(String invite_tip) {
		this.invite_tip = invite_tip;
	}

	public String getUcenter_invite_tip() {
		return ucenter_invite_tip;
	}

	public void setUcenter_invite_tip(String ucenter_invite_tip) {
		this.ucenter_invite_tip = ucenter_invite_tip;
	}

	public String getTip_time() {
		return tip_time;
	}

	public void setTip_time(String tip_time) {
		this.tip_time = tip_time;
	}

	public boolean isIs_show_share_redpackage() {
		return is_show_share_redpackage;
	}

	public void setIs_show_share_redpackage(boolean is_show_share_redpackage) {
		this.is_show_share_redpackage = is_show_share_redpackage;
	}

	public String getShare_redpackage_money_title() {
		return share_redpackage_money_title;
	}

	public void setShare_redpackage_money_title(String share_redpackage_money_title) {
		this.share_redpackage_money_title = share_redpackage_money_title;
	}

	public String getShare_redpackage_money_info() {
		return share_redpackage_money_info;
	}

	public void setShare_redpackage_money_info(String share_redpackage_money_info) {
		this.share_redpackage_money_info = share_redpackage_money_info;
	}
}
