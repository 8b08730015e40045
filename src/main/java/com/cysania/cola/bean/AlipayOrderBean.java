/*
 * Plain holder for an Alipay order as the server sends it. Every field is a string with a getter
 * and setter, and nothing is parsed, checked or converted here. alipay_pay_way chooses between the
 * two ways of paying, and pay_url is the page used in the web case. All fields stay null until
 * set.
 */
package com.cysania.cola.bean;

/**
 * 支付宝支付的订单（alipay_pay_way 为 "1" 时改用网页 pay_url 支付）。
 */
public class AlipayOrderBean {
	private String recharge_id;
	private String ordernumber;
	private String ygor_id;
	private String share_success_url;
	private String alipay_pay_way;
	private String pay_url;
	private String rsa_private_key;
	private String partner;
	private String seller;
	private String productName;
	private String productDes;
	/**
	 * The amount is kept as text exactly as received; any numeric use must parse it first.
	 */
	private String money;
	private String notifyurl;

	public String getRecharge_id() {
		return recharge_id;
	}

	public void setRecharge_id(String recharge_id) {
		this.recharge_id = recharge_id;
	}

	public String getOrdernumber() {
		return ordernumber;
	}

	public void setOrdernumber(String ordernumber) {
		this.ordernumber = ordernumber;
	}

	public String getYgor_id() {
		return ygor_id;
	}

	public void setYgor_id(String ygor_id) {
		this.ygor_id = ygor_id;
	}

	public String getShare_success_url() {
		return share_success_url;
	}

	public void setShare_success_url(String share_success_url) {
		this.share_success_url = share_success_url;
	}

	public String getAlipay_pay_way() {
		return alipay_pay_way;
	}

	public void setAlipay_pay_way(String alipay_pay_way) {
		this.alipay_pay_way = alipay_pay_way;
	}

	public String getPay_url() {
		return pay_url;
	}

	public void setPay_url(String pay_url) {
		this.pay_url = pay_url;
	}

	public String getRsa_private_key() {
		return rsa_private_key;
	}

	public void setRsa_private_key(String rsa_private_key) {
		this.rsa_private_key = rsa_private_key;
	}

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getSeller() {
		return seller;
	}

	public void setSeller(String seller) {
		this.seller = seller;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDes() {
		return productDes;
	}

	public void setProductDes(String productDes) {
		this.productDes = productDes;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getNotifyurl() {
		return notifyurl;
	}

	public void setNotifyurl(String notifyurl) {
		this.notifyurl = notifyurl;
	}
}
