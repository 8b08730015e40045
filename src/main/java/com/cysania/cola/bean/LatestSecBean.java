/*
 * Plain holder for one period in the lottery list, with one set of fields covering all three
 * states. Which fields matter depends on status. It has getters and setters only and parses
 * nothing.
 */
package com.cysania.cola.bean;

/**
 * 夺宝列表的一期：进行中（ING）、揭晓中（OPENING，real_time 毫秒后开奖）或已揭晓（END）。
 */
public class LatestSecBean {
	private String id;
	private String ygpid;
	private String name;
	private String photos;
	/**
	 * Counts are primitive ints and read 0 until set.
	 */
	private int usedcount;
	private int allcount;
	private int buyCount;
	/**
	 * Kept as text and compared against ING, OPENING and END.
	 */
	private String status;
	/**
	 * Delay in milliseconds until the draw while OPENING; boxed, so null when unset.
	 */
	private Long real_time;
	private String win_nickname;
	private String level_img_a;
	private int join_num;
	/**
	 * Kept as text, so leading zeros survive.
	 */
	private String winnumber;
	/**
	 * Boxed, so null until set, and unboxing it then throws.
	 */
	private Long etime2;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getYgpid() {
		return ygpid;
	}

	public void setYgpid(String ygpid) {
		this.ygpid = ygpid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhotos() {
		return photos;
	}

	public void setPhotos(String photos) {
		this.photos = photos;
	}

	public int getUsedcount() {
		return usedcount;
	}

	public void setUsedcount(int usedcount) {
		this.usedcount = usedcount;
	}

	public int getAllcount() {
		return allcount;
	}

	public void setAllcount(int allcount) {
		this.allcount = allcount;
	}

	public int getBuyCount() {
		return buyCount;
	}

	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Long getReal_time() {
		return real_time;
	}

	public void setReal_time(Long real_time) {
		this.real_time = real_time;
	}

	public String getWin_nickname() {
		return win_nickname;
	}

	public void setWin_nickname(String win_nickname) {
		this.win_nickname = win_nickname;
	}

	public String getLevel_img_a() {
		return level_img_a;
	}

	public void setLevel_img_a(String level_img_a) {
		this.level_img_a = level_img_a;
	}

	public int getJoin_num() {
		return join_num;
	}

	public void setJoin_num(int join_num) {
		this.join_num = join_num;
	}

	public String getWinnumber() {
		return winnumber;
	}

	public void setWinnumber(String winnumber) {
		this.winnumber = winnumber;
	}

	public Long getEtime2() {
		return etime2;
	}

	public void setEtime2(Long etime2) {
		this.etime2 = etime2;
	}
}
