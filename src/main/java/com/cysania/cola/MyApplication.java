/*
 * Application singleton that holds the current user, the push setup and listeners for prize
 * notifications. onCreate restores the saved user from the "Users" preferences, copies the offline
 * cart count when nobody is logged in, and then configures the push agent with its notification
 * and message handlers. Incoming push data goes either to handleUmengMessage, which updates the
 * user's winner flags and notifies the registered listeners, or to startActivityFromMessage, which
 * turns it into intent extras and launches a screen. setCurPerson starts a login or logout thread
 * whenever the user changes.
 */
package com.cysania.cola;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.b.a.g.d;
import com.cysania.cola.bean.Person;
import com.cysania.cola.actions.CartManager;
import com.umeng.message.PushAgent;
import com.umeng.message.x;

import java.util.ArrayList;
import java.util.Map.Entry;
import java.util.Set;

public class MyApplication extends BaseApplication {
	private static MyApplication instance;
	public static boolean isUpdate = false;
	public static boolean IS_START_SEC = false;
	public static boolean IS_PUSH = true;
	public static boolean is_show_share = false;
	public static boolean is_new_red_share = false;
	public static boolean is_offline_cart = true;
	public static boolean is_x5 = false;
	public static boolean is_shop_edit = true;
	public static String AppID = null;
	private Person curPerson;
	PushAgent pushAgent;
	private ArrayList<UmengNotifyListener> umengNotifyListeners = new ArrayList<MyApplication.UmengNotifyListener>();
	
	public String get_cash_tips;
	public boolean is_show_question_bottom;

	/**
	 * Returns null until onCreate has run.
	 */
	public static MyApplication getInstance() {
		return instance;
	}

	public Person getCurPerson() {
		// Created lazily, so callers never receive null; before anyone logs in it is an empty
		// Person.
		if (curPerson == null)
			curPerson = new Person();
		return curPerson;
	}
	public PushAgent getPushAgent() {
		if(pushAgent==null){
			pushAgent=PushAgent.a(this);
		}
		return pushAgent;
	}

	
	/**
	 * 设置当前用户。
	 * 
	 * @param curPerson
	 *            当前用户。
	 */
	public void setCurPerson(Person curPerson) {
		if (curPerson == null) {
			// Logout runs only when the previous user had a positive uid, so clearing an already
			// empty or anonymous user starts no thread.
			if (this.curPerson != null && this.curPerson.getUid() > 0) {
				int uid = this.curPerson.getUid();
				UserLogoutThread logoutThread= new UserLogoutThread(this,uid);
				logoutThread.start();
			}
		} else {
			// A login thread starts on every non-null call, even when the same person is set
			// again.
			UserLoginThread loginThread = new UserLoginThread(this,curPerson);
			loginThread.start();
		}
		this.curPerson = curPerson;
	}

	@Override
	public  void onCreate() {
		super.onCreate();
		instance = this;
		SharedPreferences preferences = getSharedPreferences("Users", MODE_PRIVATE);
		String s_uid = preferences.getString("uid", null);
		String s_sid = preferences.getString("sid", null);
		String s_nickname = preferences.getString("nickname", null);
		String s_email = preferences.getString("name", null);
		String s_avatar128 = preferences.getString("avatar", null);
		IS_PUSH = preferences.getBoolean("isPush", true);
		if (!TextUtils.isEmpty(s_uid)) {
			// A stored uid that is not numeric makes Integer.valueOf throw here; a uid of zero or
			// less leaves the user empty.
			int uid = Integer.valueOf(s_uid);
			if (uid > 0) {
				Person curPerson = getCurPerson();
				curPerson.setUid(uid);
				curPerson.setSid(s_sid);
				curPerson.setNickname(s_nickname);
				// The value saved under "name" is restored as the email.
				curPerson.setEmail(s_email);
				curPerson.setAvatar128(s_avatar128);
			}
		}
		// For a guest with offline cart enabled, the badge count comes from CartManager, e.g.
		// three saved items give num_cart 3, and notifyChange publishes it.
		if(is_offline_cart&&!Person.isLogin()){
			Person person= Person.getCurPerson();
			person.setNum_cart(CartManager.getInstance().getCount());
			Person.notifyChange(person);
		}
		d.e = false;
		d.b = false;
		d.c = false;
		d.d = false;
		initPush();
	}

	private void initPush() {
		pushAgent = PushAgent.a(this);
		pushAgent.a(false);
		String packageName = x
				.i(this);
		d.b("===================================");
		d.b(packageName);
		d.b("===================================");
		PushNotificationHandler myNotificationHandler = new PushNotificationHandler(
				this);
		pushAgent
				.b(myNotificationHandler);
		PushMessageHandler mMessageHandler = new PushMessageHandler(
				this);
		pushAgent
				.a(mMessageHandler);
		// IS_PUSH was read from the "isPush" preference earlier in onCreate, defaulting to true,
		// so that read has to happen before initPush.
		if(IS_PUSH){
			pushAgent.a();
		}else {
			pushAgent.b();
		}
	}
	/**
	 * 处理下来的data
	 * */
	
	final void handleUmengMessage(com.umeng.message.a.a_2 body){
		if(body!=null&&body.B!=null){
			Set<Entry<String,String>> entries = body.B
					.entrySet();
			for(Entry<String, String> e:entries){
				String key= e.getKey();
				String value=e.getValue();
				// Keys are matched without regard to case, and each entry is checked against both
				// keys independently.
				if(key!=null){
					Person curPerson= getCurPerson();
					if("is_winner".equalsIgnoreCase(key)){
						String v = e.getValue();
						// A missing or non-numeric value throws here; the exception is caught and
						// printed, and the winner flag stays as it was.
						try{
							curPerson.setIs_winner(Integer.valueOf(v));
							Person.notifyChange(curPerson);
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
					if("miaosha_id".equalsIgnoreCase(key)){
						// Any "miaosha_id" entry, whatever its value, hides the win display and
						// then notifies both Person observers and the listeners registered here.
						curPerson.setIs_show_win(false);
						Person.notifyChange(curPerson);
						doUmengNotify(curPerson);
						d.b("==================key:"+key+"===============value:"+value);
					}
				}
			}
		}
	}
	/**
	 * convert message to Intent and start activity
	 * */
	final Intent startActivityFromMessage(Intent intent,com.umeng.message.a.a_2 body){
		if(intent!=null&&body!=null&&body.B!=null){
			Bundle bundle = new Bundle();
			Set<Entry<String,String>> entries = body.B
					.entrySet();
			for(Entry<String, String> e:entries){
				String key= e.getKey();
				String value=e.getValue();
				if(key!=null){
					bundle.putString(key,value);
				}
			}
			// Written after the copied entries, so it replaces any "type" value that came with the
			// message.
			bundle.putInt("type", 8);
			intent.putExtras(bundle);
			// Needed because the activity is started from the application context rather than from
			// an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			return intent;
		}
		// When the intent, body or data map is null, the intent comes back unchanged and nothing
		// is started.
		return intent;
	}

	public String getGet_cash_tips() {
		return get_cash_tips;
	}

	public void setGet_cash_tips(String get_cash_tips) {
		this.get_cash_tips = get_cash_tips;
	}
	
	public boolean isIs_show_question_bottom() {
		return is_show_question_bottom;
	}
	public void setIs_show_question_bottom(boolean is_show_question_bottom) {
		this.is_show_question_bottom = is_show_question_bottom;
	}
	
	public boolean addUmengNotifyListener(UmengNotifyListener listener){
		if(listener!=null){
			// Duplicates are not checked, so a listener added twice is notified twice.
			umengNotifyListeners.add(listener);
			return true;
		}
		return false;
	}
	public void removeUmengNotifyListener(UmengNotifyListener listener){
		if(listener!=null&&umengNotifyListeners.contains(listener)){
			// Removes only the first occurrence of the listener.
			umengNotifyListeners.remove(listener);
		}
	}
	public void doUmengNotify(Person p){
		int count = umengNotifyListeners.size();
		// Listeners are called in the order they were registered, on the caller's thread.
		for(int i=0;i<count;i++){
			umengNotifyListeners.get(i).onNofity(p);
		}
	}
	public interface UmengNotifyListener{
		/**
		 * 监听中奖或取消中奖
		 * */
		public void onNofity(Person p);
	}
}
