/*
 * Plain holder for one goods category, with getters and setters only.
 */
package com.cysania.cola.bean;

/**
 * 商品分类，cate_chird 为子分类的 JSON 数组。
 */
public class GoodsClassBean {
	private String id;
	private String title;
	private String img;
	/**
	 * Child categories as raw JSON array text; parse it before use.
	 */
	private String cate_chird;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getCate_chird() {
		return cate_chird;
	}

	public void setCate_chird(String cate_chird) {
		this.cate_chird = cate_chird;
	}
}
