/*
 * Holds one home-screen menu entry as a plain bean: a numeric link type, a title, a target url and
 * an icon, each read and written through its getter and setter.
 */
package com.cysania.cola.bean;

/**
 * 首页菜单项（type 为链接类型）。
 */
public class MenuBean {
	private int type;
	private String title;
	private String url;
	private String icon;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
