/*
 * Holds one period of the user's record list as a plain bean. Every field is set and read through
 * its accessor pair, with no logic in between.
 */
package com.cysania.cola.bean;

/**
 * 我的夺宝记录的一期。status：ING、OPENING（real_time 毫秒后开奖）、END。
 */
public class SecRecordBean {
	private String id;
	/**
	 * nper is an int and reads 0 when never set, while id is kept as text.
	 */
	private int nper;
	private String name;
	private String photos;
	/**
	 * Compared as text against the values named in the class comment, so the case must match
	 * exactly, e.g. "ING".
	 */
	private String status;
	/**
	 * The three counts are separate ints. Nothing here keeps residuecount tied to allcount and
	 * usedcount, so a reader that needs consistency must check it.
	 */
	private int usedcount;
	private int allcount;
	private int residuecount;
	/**
	 * Per the class comment, this is the countdown in milliseconds when status is OPENING. As a
	 * primitive long it reads 0 when never set.
	 */
	private long real_time;
	private String uid;
	private String win_nickname;
	private String level_img_a;
	private String winnumber;
	/**
	 * etime2 is a boxed Long, so unlike real_time it can be null when left unset. Unboxing a null
	 * throws NullPointerException.
	 */
	private Long etime2;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getNper() {
		return nper;
	}

	public void setNper(int nper) {
		this.nper = nper;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public int getResiduecount() {
		return residuecount;
	}

	public void setResiduecount(int residuecount) {
		this.residuecount = residuecount;
	}

	public long getReal_time() {
		return real_time;
	}

	public void setReal_time(long real_time) {
		this.real_time = real_time;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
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
