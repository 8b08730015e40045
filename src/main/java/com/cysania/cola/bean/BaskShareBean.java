/*
 * Plain holder for one bask post, with getters and setters only and no parsing. status, img and
 * create_time are raw server values and need converting where they are shown.
 */
package com.cysania.cola.bean;

/**
 * 一条晒单。status：FAIL、CHECK、PASS；img 为图片地址的 JSON 数组；create_time 单位秒。
 */
public class BaskShareBean {
	private String id;
	private String pid;
	private String nickname;
	private String avatar128;
	private String level_img_a;
	private String title;
	/**
	 * Boxed, so it is null when absent. Seconds must be multiplied by 1000 for Java time; for
	 * example, 1000 s becomes 1,000,000 ms.
	 */
	private Long create_time;
	private String content;
	/**
	 * Text of a JSON array, not a single address; parse it before use.
	 */
	private String img;
	/**
	 * Kept as text, so it is compared by string value.
	 */
	private String status;
	private String err_info;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar128() {
		return avatar128;
	}

	public void setAvatar128(String avatar128) {
		this.avatar128 = avatar128;
	}

	public String getLevel_img_a() {
		return level_img_a;
	}

	public void setLevel_img_a(String level_img_a) {
		this.level_img_a = level_img_a;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(Long create_time) {
		this.create_time = create_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getErr_info() {
		return err_info;
	}

	public void setErr_info(String err_info) {
		this.err_info = err_info;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
