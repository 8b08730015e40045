/*
 * Models one list entry that is either a goods item or a period item. Per the class comment,
 * item_type tells which applies: title, img and price are used for goods, and name, photos and the
 * two counts for periods. All values pass through plain accessors.
 */
package com.cysania.cola.bean;

/**
 * 首页与商品列表的一项：商品（title、img、price…）或夺宝期（item_type 为 "miaosha"，name、photos、进度）。
 */
public class ShopItem {
	private int id;
	/**
	 * Compared as a string; the class comment names "miaosha" as the value for period entries.
	 */
	private String item_type;
	private String title;
	private String img;
	/**
	 * Prices and likes are kept as the text sent, so nothing here rounds or validates them;
	 * convert them before any arithmetic.
	 */
	private String price;
	private String preprice;
	private String likes;
	/**
	 * is_like is an int flag rather than a boolean and reads 0 when never set.
	 */
	private int is_like;
	private String source;
	private String item_url;
	private String name;
	private String photos;
	/**
	 * A period's progress is usedcount out of totalcount. Code that divides them must handle a
	 * totalcount of 0, e.g. 0 of 0.
	 */
	private int usedcount;
	private int totalcount;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getItem_type() {
		return item_type;
	}

	public void setItem_type(String item_type) {
		this.item_type = item_type;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPreprice() {
		return preprice;
	}

	public void setPreprice(String preprice) {
		this.preprice = preprice;
	}

	public String getLikes() {
		return likes;
	}

	public void setLikes(String likes) {
		this.likes = likes;
	}

	public int getIs_like() {
		return is_like;
	}

	public void setIs_like(int is_like) {
		this.is_like = is_like;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getItem_url() {
		return item_url;
	}

	public void setItem_url(String item_url) {
		this.item_url = item_url;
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

	public int getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}
}
