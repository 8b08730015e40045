/*
 * Holds one won period as a plain bean; each field is set and read only through its accessor pair.
 */
package com.cysania.cola.bean;

/**
 * 一条尚未晒单的中奖记录（id 为期号）。
 */
public class WinRecordBean {
	private String id;
	private String photos;
	private int nper;
	private String name;
	/**
	 * allcount is an int and reads 0 when never set.
	 */
	private int allcount;
	/**
	 * join_count is text while allcount is an int, so comparing the two needs a parse first.
	 */
	private String join_count;
	/**
	 * The winning number is kept as text, so any leading zeros survive.
	 */
	private String winnumber;
	/**
	 * etime is a boxed Long and is null when never set; unboxing it without a check throws
	 * NullPointerException.
	 */
	private Long etime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhotos() {
		return photos;
	}

	public void setPhotos(String photos) {
		this.photos = photos;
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

	public int getAllcount() {
		return allcount;
	}

	public void setAllcount(int allcount) {
		this.allcount = allcount;
	}

	public String getJoin_count() {
		return join_count;
	}

	public void setJoin_count(String join_count) {
		this.join_count = join_count;
	}

	public String getWinnumber() {
		return winnumber;
	}

	public void setWinnumber(String winnumber) {
		this.winnumber = winnumber;
	}

	public Long getEtime() {
		return etime;
	}

	public void setEtime(Long etime) {
		this.etime = etime;
	}
}
