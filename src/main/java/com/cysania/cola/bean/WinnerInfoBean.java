/*
 * Holds one period's winner as a plain bean, whose fields are only read and written through their
 * accessor pairs.
 */
package com.cysania.cola.bean;

/**
 * 一期的获奖者（etime 为揭晓时间，单位秒）。
 */
public class WinnerInfoBean {
	private String win_nickname;
	private String win_avatar;
	private String level_img_a;
	/**
	 * join_count is text, so it must be parsed before any counting.
	 */
	private String join_count;
	/**
	 * Per the class comment this is in seconds, so a millisecond time needs etime * 1000, e.g. 60
	 * becomes 60000. As a primitive it reads 0 when never set.
	 */
	private long etime;
	/**
	 * roundnumber and winnumber are kept as text, so their digits come back exactly as stored.
	 */
	private String roundnumber;
	private String winnumber;
	/**
	 * The accessors keep the same spelling as the field, so the bean property name matches the
	 * field name.
	 */
	private String caculate_detail_url;

	public String getWin_nickname() {
		return win_nickname;
	}

	public void setWin_nickname(String win_nickname) {
		this.win_nickname = win_nickname;
	}

	public String getWin_avatar() {
		return win_avatar;
	}

	public void setWin_avatar(String win_avatar) {
		this.win_avatar = win_avatar;
	}

	public String getLevel_img_a() {
		return level_img_a;
	}

	public void setLevel_img_a(String level_img_a) {
		this.level_img_a = level_img_a;
	}

	public String getJoin_count() {
		return join_count;
	}

	public void setJoin_count(String join_count) {
		this.join_count = join_count;
	}

	public long getEtime() {
		return etime;
	}

	public void setEtime(long etime) {
		this.etime = etime;
	}

	public String getRoundnumber() {
		return roundnumber;
	}

	public void setRoundnumber(String roundnumber) {
		this.roundnumber = roundnumber;
	}

	public String getWinnumber() {
		return winnumber;
	}

	public void setWinnumber(String winnumber) {
		this.winnumber = winnumber;
	}

	public String getCaculate_detail_url() {
		return caculate_detail_url;
	}

	public void setCaculate_detail_url(String caculate_detail_url) {
		this.caculate_detail_url = caculate_detail_url;
	}
}
