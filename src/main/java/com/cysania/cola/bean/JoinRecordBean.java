/*
 * Plain holder for one join record of a period, with getters and setters only and nothing parsed
 * here.
 */
package com.cysania.cola.bean;

/**
 * 一期的一条参与记录。click_type：1 查看该用户的夺宝详情，2 打开 current_user_url。
 */
public class JoinRecordBean {
	private String uid;
	private String pid;
	private String win_nickname;
	private String win_avatar;
	private String level_img_a;
	private String clientip;
	/**
	 * Number of shares in this record; 0 when never set.
	 */
	private int rncount;
	/**
	 * Boxed, so it is null when unset, and unboxing it then throws.
	 */
	private Long buytime;
	/**
	 * The millisecond part, kept as text alongside buytime.
	 */
	private String millisecond;
	/**
	 * Primitive, so an unset value reads 0, which matches neither 1 nor 2.
	 */
	private int click_type;
	private String current_user_url;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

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

	public String getClientip() {
		return clientip;
	}

	public void setClientip(String clientip) {
		this.clientip = clientip;
	}

	public int getRncount() {
		return rncount;
	}

	public void setRncount(int rncount) {
		this.rncount = rncount;
	}

	public Long getBuytime() {
		return buytime;
	}

	public void setBuytime(Long buytime) {
		this.buytime = buytime;
	}

	public String getMillisecond() {
		return millisecond;
	}

	public void setMillisecond(String millisecond) {
		this.millisecond = millisecond;
	}

	public int getClick_type() {
		return click_type;
	}

	public void setClick_type(int click_type) {
		this.click_type = click_type;
	}

	public String getCurrent_user_url() {
		return current_user_url;
	}

	public void setCurrent_user_url(String current_user_url) {
		this.current_user_url = current_user_url;
	}
}
