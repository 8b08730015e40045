/*
 * Reads a JSON snapshot of the account (balances, score, coupon count, winner flags, invite code,
 * suggest flag) and copies it into the application's current Person. It then fires
 * Person.notifyChange so listeners can refresh. toJson returns null, so data flows only inward.
 */
package com.cysania.cola.bean;

import android.text.TextUtils;

import com.cysania.cola.MyApplication;
import com.rensafen.common.JsonConverter;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoBean extends JsonConverter {
	
	public String wmoney;
	public String money;
	public String red_money;
	public int coupons_count;
	public boolean is_show_score;
	public int score;
	public String win_money;
	public int is_show_fail_sun;
	public int is_winner;//用户的商品是否中奖
	public String invite_code;//用户分享码
	public boolean is_suggest;
	/**
	 * Null or empty text changes nothing and notifies no one. Malformed text throws from the
	 * JSONObject constructor before Person is touched. Missing keys overwrite Person with "" for
	 * strings, 0 for ints and false for booleans. is_show_score is parsed but stays only on this
	 * bean. A current Person must already exist in MyApplication.
	 */
	@Override
	public void fromJson(String jsonText) throws JSONException {
		if(!TextUtils.isEmpty(jsonText)){
			JSONObject jsonObject=new JSONObject(jsonText);
			win_money=jsonObject.optString("win_money");
			money=jsonObject.optString("money");
			red_money=jsonObject.optString("red_money");
			is_show_score=jsonObject.optBoolean("is_show_score");
			score=jsonObject.optInt("score");
			coupons_count=jsonObject.optInt("coupons_count");
			is_winner=jsonObject.optInt("is_winner");
			is_show_fail_sun=jsonObject.optInt("is_show_fail_sun");
			wmoney=jsonObject.optString("wmoney");
			invite_code=jsonObject.optString("invite_code");
			is_suggest=jsonObject.optBoolean("is_suggest");
			Person person=MyApplication.getInstance().getCurPerson();
			person.setWin_money(win_money);
			person.setWmoney(wmoney);
			person.setMoney(money);
			person.setRed_money(red_money);
			person.setScore(score);
			person.setCoupons_count(coupons_count);
			person.setIs_winner(is_winner);
			person.setIs_show_fail_sun(is_show_fail_sun);
			person.setInvite_code(invite_code);
			person.setIs_suggest(is_suggest);
			Person.notifyChange(person);
		}
	}
	@Override
	public String toJson() throws JSONException {
		return null;
	}

}
