/*
 * Holds the signed-in user's profile, balances, share texts and red-packet data, and manages the
 * login session around it. Static state is shared by every instance: a lazily fetched
 * MyApplication reference and one list of change listeners. doLogin saves the session fields to
 * the "Users" SharedPreferences, installs this object as the app's current person and then
 * notifies listeners. doLogout removes the saved session keys, clears the current person and
 * notifies listeners with a blank Person. Whether a user is logged in depends only on uid being
 * above zero.
 */
package com.cysania.cola.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.b.a.g.d;
import com.cysania.cola.MyApplication;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Person {
	/**
	 * Filled lazily from MyApplication.getInstance() by each static entry point and by doLogin,
	 * then reused by all instances.
	 */
	private static MyApplication myApp = null;
	public static boolean isConnect = false;
	
	private String share_title;
	private String recharge_url;
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getAvatar128() {
		return avatar128;
	}
	public void setAvatar128(String avatar128) {
		this.avatar128 = avatar128;
	}
	/**
	 * A fresh Person has uid 0, so islogin() is false until a positive uid is set.
	 */
	private int uid = 0;
	private int score = 0;
	private String sid = null;
	private String nickname = null;
	private String email = null;
	private String alipay;//支付宝账号
	private String avatar128 = null;
	/**
	 * Kept as a display string, not a number, and reads "0.00" until a setter or PersonInfoBean
	 * overwrites it.
	 */
	private String money = "0.00";
	private String mobile;//绑定手机号码
	private String redpacket_info;//红包数据
	private String red_pic; // 红包图片
	private String red_title;//标题
	private String red_content;//红包内容
	private String red_url;//链接URL
	private String red_money; // 获取现金包
	private boolean is_comment;
	private boolean is_lottery;
	private boolean is_weired;
	private String weired_money;
	private boolean is_read;  // 是否已读
	private boolean is_redpacket; // 是否是红包情况
	/**
	 * The only boolean flag here that defaults to true.
	 */
	private boolean is_show_win = true;
	private int is_winner = 0;
	private int is_show_fail_sun = 0;
	private boolean is_show_score = false;
	/**
	 * Static, so every Person notifies the same listeners; ArrayList.add does not check for
	 * duplicates, so a listener added twice is called twice per change.
	 */
	private final static ArrayList<PersonChangeListener> listener = new ArrayList<Person.PersonChangeListener>();
	private int num_cart=0;
	private boolean is_suggest=false;
	private boolean new_share_redpackage_config=false;
	private String share_content; // 分享文本内容
	private String share_url;// 分享URL
	private String share_pic;
	private Redpacket redpacket;
	private String wmoney_url;
	private String wmoney;
	private String get_cash_url;//获取现金连接
	private String score_url;//金币中心
	private String invite_code;
	private String coupons_url;//获取优惠券
	private int coupons_count;//优惠券总个数
	private String win_money;
	
	private int is_show_find = 0;
	
	
	
	public String getWin_money() {
		return this.win_money;
	}
	public void setWin_money(String win_money) {
		this.win_money = win_money;
	}
	public int getCoupons_count() {
		return coupons_count;
	}
	public void setCoupons_count(int coupons_count) {
		this.coupons_count = coupons_count;
	}
	public String getCoupons_url() {
		return coupons_url;
	}
	public void setCoupons_url(String coupons_url) {
		this.coupons_url = coupons_url;
	}
	public int getIs_show_find() {
		return is_show_find;
	}
	public void setIs_show_find(int is_show_find) {
		this.is_show_find = is_show_find;
	}
	public boolean isNew_share_redpackage_config() {
		return new_share_redpackage_config;
	}
	public void setNew_share_redpackage_config(boolean new_share_redpackage_config) {
		this.new_share_redpackage_config = new_share_redpackage_config;
	}
	public boolean isIs_suggest() {
		return is_suggest;
	}
	public void setIs_suggest(boolean is_suggest) {
		this.is_suggest = is_suggest;
	}
	public String getRecharge_url() {
		return recharge_url;
	}
	public void setRecharge_url(String recharge_url) {
		this.recharge_url = recharge_url;
	}
	public boolean isIs_show_win() {
		return is_show_win;
	}
	public void setIs_show_win(boolean is_show_win) {
		this.is_show_win = is_show_win;
	}
	public String getGet_cash_url() {
		return get_cash_url;
	}
	public void setGet_cash_url(String get_cash_url) {
		this.get_cash_url = get_cash_url;
	}
	
	public String getInvite_code() {
		return invite_code;
	}
	public void setInvite_code(String invite_code) {
		this.invite_code = invite_code;
	}
	public String getAlipay() {
		return alipay;
	}
	public void setAlipay(String alipay) {
		this.alipay = alipay;
	}
	public String getWmoney_url() {
		return wmoney_url;
	}
	public void setWmoney_url(String wmoney_url) {
		this.wmoney_url = wmoney_url;
	}
	public String getWmoney() {
		return wmoney;
	}
	public void setWmoney(String wmoney) {
		this.wmoney = wmoney;
	}
	
	public int getNum_cart() {
		return num_cart;
	}
	public void setNum_cart(int num_cart) {
		this.num_cart = num_cart;
	}
	public String getScore_url() {
		return score_url;
	}
	public void setScore_url(String score_url) {
		this.score_url = score_url;
	}
	public boolean isIs_show_score() {
		return is_show_score;
	}
	public void setIs_show_score(boolean is_show_score) {
		this.is_show_score = is_show_score;
	}
	/**
	 * Creates an empty Redpacket on first access, so callers never get null, even after
	 * setRedpacket(null).
	 */
	public Redpacket getRedpacket() {
		if(redpacket==null){
			redpacket=new Redpacket();
		}
		return redpacket;
	}
	public void setRedpacket(Redpacket redpacket) {
		this.redpacket = redpacket;
	}
	public String getShare_title() {
		return share_title;
	}
	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}
	/**
	 * Returns true only when a non-null listener was appended; null is ignored and gives false.
	 */
	public static boolean addPersonChangeListener(
			PersonChangeListener personListener) {
		boolean loginable = false;
		if (personListener != null) {
			listener.add(personListener);
			loginable = true;
		}

		return loginable;
	}

	/**
	 * ArrayList.remove(Object) drops only the first entry equal to the argument, so one call
	 * undoes one add.
	 */
	public static void removePersonChangeListener(
			PersonChangeListener personListener) {
		if (personListener != null) {
			Person.listener.remove(personListener);
		}
	}
	/**
	 * Calls listeners in the order they were added, on the caller's thread. The size is read once,
	 * so a listener appended during dispatch is not called in this round.
	 */
	public static void notifyChange(Person person) {
		PersonChangeListener temp = null;
		final int len = listener.size();
		for (int i = 0; i<len; i++) {
			temp = listener.get(i);
			temp.onChange(person);
		}
	}
	public static interface PersonChangeListener {
		public void onChange(Person person);
	}
	
	public static Person getCurPerson() {
		if (myApp == null) {
			myApp = MyApplication.getInstance();
		}
		return myApp.getCurPerson();

	}

	/**
	 * Asks the application's current person, so the answer is that person's uid > 0.
	 */
	public static boolean isLogin() {
		if (myApp == null) {
			myApp = MyApplication.getInstance();
		}
		Person cureentPerson = myApp.getCurPerson();
		return cureentPerson.islogin();
	}
	public boolean islogin(){
		return uid > 0;
	}
	/**
	 * Set to true only by doOnline after doLogin succeeds; nothing in this class sets it back to
	 * false.
	 */
	private boolean isOnline = false;
	public void doOnline(){
		boolean ldco = doLogin();
		if(ldco){
			isOnline = true;
		}
	}
	public boolean isOnline() {
		return isOnline;
	}
	/**
	 * Saves the session and broadcasts it only when uid > 0; otherwise it writes nothing and
	 * returns false. For example, uid 42 is stored as the string "42", the email under key "name"
	 * and avatar128 under "avatar".
	 */
	public  boolean doLogin() {
		boolean doSuccess = false;
		if (myApp == null) {
			myApp = MyApplication.getInstance();
		}
		if (myApp != null && islogin()) {
			final String user_spf = "Users";
			SharedPreferences sp = myApp.getSharedPreferences(user_spf,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor user_edit =  sp.edit();			
			user_edit.putString("sid", getSid());		
			user_edit.putString("uid", getUid()+"");
			user_edit.putString("name", getEmail());
			user_edit.putString("nickname", getNickname());
			user_edit.putString("avatar", getAvatar128());
			user_edit.putString("mobile", getMobile());
			// Also records is_show_first as false on every successful login.
			user_edit.putBoolean("is_show_first",false);
			// commit() writes synchronously, so listeners notified below already see the new
			// preference values.
			user_edit.commit();
			// The person must be installed before notifying, so listeners that call getCurPerson()
			// get this object.
			myApp.setCurPerson(this);
			Person.notifyChange(this);		
			doSuccess = true;
		} else {
			// Reached both when the application is null and when uid is not positive.
			d.b("MyApplication is null");
		}
		return doSuccess;
	}	
	/**
	 * Removes only the sid and uid keys; name, nickname, avatar, mobile and is_show_first stay
	 * saved.
	 */
	public static void doLogout() {		
		if (myApp == null) {
			myApp = MyApplication.getInstance();
		}
		final String user_spf = "Users";
		SharedPreferences sp = myApp
				.getSharedPreferences(user_spf, Context.MODE_PRIVATE);
		SharedPreferences.Editor user_edit = sp.edit();		
		user_edit.remove("sid");		
		user_edit.remove("uid");
		user_edit.commit();
		// A new Person has uid 0, so listeners receive an object whose islogin() is false.
		Person temp = new Person();
		myApp.setCurPerson(null);
		Person.notifyChange(temp);
	}
	public int getIs_show_fail_sun() {
		return is_show_fail_sun;
	}
	public void setIs_show_fail_sun(int is_show_fail_sun) {
		this.is_show_fail_sun = is_show_fail_sun;
	}
	public int getIs_winner() {
		return is_winner;
	}
	public void setIs_winner(int is_winner) {
		this.is_winner = is_winner;
	}
	
	public boolean isIs_read() {
		return is_read;
	}
	public void setIs_read(boolean is_read) {
		this.is_read = is_read;
	}
	public boolean isIs_redpacket() {
		return is_redpacket;
	}
	public void setIs_redpacket(boolean is_redpacket) {
		this.is_redpacket = is_redpacket;
	}
	
	public String getLevel_img_a() {
		return level_img_a;
	}
	public void setLevel_img_a(String level_img_a) {
		this.level_img_a = level_img_a;
	}
	public String getRed_money() {
		return red_money;
	}
	public void setRed_money(String red_money) {
		this.red_money = red_money;
	}
	private String level_img_a;
	public String getShare_pic() {
		// TextUtils.isEmpty treats null and "" alike, so an unset or blank share_pic returns the
		// fixed default image URL.
		return TextUtils.isEmpty(share_pic)?"http://www.app.example/Public/static/image/show.png":share_pic;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public boolean isIs_weired() {
		return is_weired;
	}
	public void setIs_weired(boolean is_weired) {
		this.is_weired = is_weired;
	}
	public String getWeired_money() {
		return weired_money;
	}
	public void setWeired_money(String weired_money) {
		this.weired_money = weired_money;
	}
	public boolean isIs_comment() {
		return is_comment;
	}
	public void setIs_comment(boolean is_comment) {
		this.is_comment = is_comment;
	}
	public boolean isIs_lottery() {
		return is_lottery;
	}
	public void setIs_lottery(boolean is_lottery) {
		this.is_lottery = is_lottery;
	}
	public void setShare_pic(String share_pic) {
		this.share_pic = share_pic;
	}
	public String getShare_url() {
		// Same fallback rule: a null or empty share_url gives the fixed default site URL.
		return TextUtils.isEmpty(share_url)?"http://www.app.example":share_url;
	}
	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
	public String getShare_content() {
		// Null or empty share_content gives a fixed default promotional text.
		return TextUtils.isEmpty(share_content)?"幸运商城，每天签到拿现金，1元钱就能获得商品，全场9.9包邮惊喜，更有超多精选折扣宝贝哦~":share_content;
	}
	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getRedpacket_info() {
		return redpacket_info;
	}
	/**
	 * Always stores the raw string. When it is non-empty, the fields content, img, title, url and
	 * is_read are copied into red_content, red_pic, red_title, red_url and is_read. Missing keys
	 * become "" or false through opt*. For example, {"title":"A","is_read":true} sets red_title
	 * "A", red_content "" and is_read true. With null or empty text, or with malformed JSON (stack
	 * trace printed), the red_* fields keep their earlier values.
	 */
	public void setRedpacket_info(String redpacket_info) {
		this.redpacket_info = redpacket_info;
		if(!TextUtils.isEmpty(redpacket_info)){
			try {
				JSONObject json=new JSONObject(redpacket_info);
				setRed_content(json.optString("content"));
				setRed_pic(json.optString("img"));
				setRed_title(json.optString("title"));
				setRed_url(json.optString("url"));
				setIs_read(json.optBoolean("is_read"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	public String getRed_content() {
		return red_content;
	}
	public void setRed_content(String red_content) {
		this.red_content = red_content;
	}
	public String getRed_title() {
		return red_title;
	}
	public void setRed_title(String red_title) {
		this.red_title = red_title;
	}
	public String getRed_url() {
		return red_url;
	}
	public void setRed_url(String red_url) {
		this.red_url = red_url;
	}
	public String getRed_pic() {
		return red_pic;
	}
	public void setRed_pic(String red_pic) {
		this.red_pic = red_pic;
	}
	
}
