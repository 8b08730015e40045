/*
 * Plain holder for a red packet's display data. setIs_Status is its only accessor and writes
 * status; the other members are public fields.
 */
package com.cysania.cola.bean;

/**
 * Red packet waiting for the user (Person.redpacket). status true means it is still to be shown.
 */
public class Redpacket {
	public boolean status;
	public String money;
	public String title;
	public String content;
	public String type;
	/**
	 * 展示后回调的地址
	 */
	public String callback_url;

	public void setIs_Status(boolean status) {
		this.status = status;
	}
}
