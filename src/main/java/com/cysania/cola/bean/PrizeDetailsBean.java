/*
 * Plain data holder for one prize round: its identity, counts, start and end times, related page
 * URLs, the current user's own participation and the winner's info. Setters only assign values,
 * except setIs_yungouing, which turns a string flag into a boolean.
 */
package com.cysania.cola.bean;

public class PrizeDetailsBean {
	/**
	 * id, is_login and status stay raw strings; nothing here parses or checks them.
	 */
	private String id ;
	private String is_login;
	private String money;
	private String name;
	private String desc;
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	/**
	 * Round number as an int; 0 until set.
	 */
	private int nper;
	private String photos; //商品图片集合
	private String record;//中奖记录列表URL
	/**
	 * residuecount, usedcount and allcount are plain ints that hold 0 until set, and no relation
	 * between them is enforced here.
	 */
	private int residuecount;
	private String status;
	private String url;
	/**
	 * Also a raw string, so no numeric format is implied.
	 */
	private String winnumber; // 中奖号码
	private int usedcount;
	/**
	 * Kept as unparsed text.
	 */
	private String yun_list;
	private boolean is_show_shopcar_top;
	private int allcount;

	/**
	 * price is a display string, separate from the int defaultPrice below; the two are never kept
	 * in sync.
	 */
	private String price;
	private int defaultPrice;
	private boolean is_yungouing; //我夺宝吗
	private String yungouing; //我夺宝号码
	private String yungouing_nper; //我夺宝期数
	private String ygpid; //我夺宝ID
	private String winner_info; //中奖用户信息
	/**
	 * btime, etime and rest_time are boxed Long, so they stay null until set. Callers must check
	 * for null before unboxing to long, or a NullPointerException follows.
	 */
	private Long btime;
	private Long etime;
	private String roundnumbers; //当前的揭晓中奖号码
	private String caculate_detail_url; //计算规则
	private String caculate_detail_url2; //计算规则2
	private String record_before_url; //往期揭晓
	/**
	 * Count for the user's purchase; this class keeps no link to the other counts.
	 */
	private int buyCount;
	private Long rest_time;
	
	
	public int getBuyCount() {
		return buyCount;
	}
	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}
	public String getRecord_before_url() {
		return record_before_url;
	}
	public void setRecord_before_url(String record_before_url) {
		this.record_before_url = record_before_url;
	}
	public String getCaculate_detail_url2() {
		return caculate_detail_url2;
	}
	public void setCaculate_detail_url2(String caculate_detail_url2) {
		this.caculate_detail_url2 = caculate_detail_url2;
	}
	public String getCaculate_detail_url() {
		return caculate_detail_url;
	}
	public void setCaculate_detail_url(String caculate_detail_url) {
		this.caculate_detail_url = caculate_detail_url;
	}
	public String getPrice() {
		return price;
	}
	
	
	public void setPrice(String price) {
		this.price = price;
	}
	public int getDefaultPrice() {
		return defaultPrice;
	}
	public void setDefaultPrice(int defaultPrice) {
		this.defaultPrice = defaultPrice;
	}
	public Long getEtime() {
		return etime;
	}
	public void setEtime(Long etime) {
		this.etime = etime;
	}
	public String getRoundnumbers() {
		return roundnumbers;
	}
	public void setRoundnumbers(String roundnumbers) {
		this.roundnumbers = roundnumbers;
	}
	public Long getRest_time() {
		return rest_time;
	}
	public void setRest_time(Long rest_time) {
		this.rest_time = rest_time;
	}
	/**
	 * false until setIs_yungouing is called.
	 */
	public boolean isIs_yungouing() {
		return is_yungouing;
	}
	/**
	 * Takes a string but stores a boolean. Only "1" gives true; "0", "true", " 1" and null all
	 * give false. "1".equalsIgnoreCase(null) returns false rather than throwing.
	 */
	public void setIs_yungouing(String is_yungouing) {
		if("1".equalsIgnoreCase(is_yungouing)){
			this.is_yungouing=true;
		}else{
			this.is_yungouing=false;
		}
		
	}
	public String getYungouing() {
		return yungouing;
	}
	public void setYungouing(String yungouing) {
		this.yungouing = yungouing;
	}
	public String getYungouing_nper() {
		return yungouing_nper;
	}
	public void setYungouing_nper(String yungouing_nper) {
		this.yungouing_nper = yungouing_nper;
	}
	public String getYgpid() {
		return ygpid;
	}
	public void setYgpid(String ygpid) {
		this.ygpid = ygpid;
	}
	public String getWinner_info() {
		return winner_info;
	}
	public void setWinner_info(String winner_info) {
		// Winner info is stored as one unparsed string.
		this.winner_info = winner_info;
	}
	public int getAllcount() {
		return allcount;
	}
	public void setAllcount(int allcount) {
		this.allcount = allcount;
	}
	public Long getBtime() {
		return btime;
	}
	public void setBtime(Long btime) {
		this.btime = btime;
	}
	public boolean isIs_show_shopcar_top() {
		return is_show_shopcar_top;
	}
	public void setIs_show_shopcar_top(boolean is_show_shopcar_top) {
		this.is_show_shopcar_top = is_show_shopcar_top;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIs_login() {
		return is_login;
	}
	public void setIs_login(String is_login) {
		this.is_login = is_login;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getNper() {
		return nper;
	}
	public void setNper(int nper) {
		this.nper = nper;
	}
	public String getPhotos() {
		return photos;
	}
	public void setPhotos(String photos) {
		this.photos = photos;
	}
	public String getRecord() {
		return record;
	}
	public void setRecord(String record) {
		this.record = record;
	}
	public int getResiduecount() {
		return residuecount;
	}
	public void setResiduecount(int residuecount) {
		this.residuecount = residuecount;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getWinnumber() {
		return winnumber;
	}
	public void setWinnumber(String winnumber) {
		this.winnumber = winnumber;
	}
	public int getUsedcount() {
		return usedcount;
	}
	public void setUsedcount(int usedcount) {
		this.usedcount = usedcount;
	}

	public String getYun_list() {
		return yun_list;
	}
	public void setYun_list(String yun_list) {
		this.yun_list = yun_list;
	}



}
