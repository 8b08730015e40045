/*
 * Handles a single tap on the home banner. It looks up the map for the banner on screen and reads
 * its string "type" code. For most codes it starts an activity, and for some it switches a tab on
 * MainActivity; the map's "url", "descript", "title" and "id" entries are copied into extras as
 * each case needs. An empty type does nothing.
 */
package com.cysania.cola.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.activity.GoodsClassAct;
import com.cysania.cola.activity.GoodsListActivity;
import com.cysania.cola.activity.LoginAct;
import com.cysania.cola.activity.MainActivity;
import com.cysania.cola.activity.MyBalanceAct;
import com.cysania.cola.activity.PrizeDetailActivity;
import com.cysania.cola.activity.ShakeActivity;
import com.cysania.cola.activity.WebAct;
import com.cysania.cola.bean.Person;
import com.cysania.cola.image.DeviceUtils;
import com.rensafen.common.widget.ChildViewPager;

import java.util.Map;

class HomeFirstBannerListener implements ChildViewPager.OnSingleTouchListener {
	final HomeFirstFragment homeFirstFragment;

	HomeFirstBannerListener(HomeFirstFragment fragment) {
		homeFirstFragment = fragment;
	}

	public void onSingleTouch() {
		// The pager index can grow past the banner count, so the remainder picks the data entry;
		// for example, index 7 with 3 banners reads entry 1. This step assumes bannerCount is
		// positive, because a count of 0 makes the remainder throw ArithmeticException.
		int realIndex = homeFirstFragment.currentBannerIndex
				% homeFirstFragment.bannerCount;
		Map map = (Map) homeFirstFragment.mdata.get(realIndex);
		if (TextUtils.isEmpty((String) map.get("type"))) {
			return;
		}
		// The type must be a decimal string. A non-numeric value makes Integer.valueOf throw
		// NumberFormatException, and an unmatched number falls through the switch with no effect.
		int type = Integer.valueOf((String) map.get("type"));
		switch (type) {
		case 0:
			Intent intent = new Intent(homeFirstFragment.activity,
					WebAct.class);
			Bundle bundle = new Bundle();
			bundle.putString("name", (String) map.get("descript"));
			bundle.putString("url", (String) map.get("url"));
			bundle.putInt("type", 0);
			intent.putExtras(bundle);
			homeFirstFragment.activity.startActivity(intent);
			break;
		case 9:
			Intent classIntent = new Intent(homeFirstFragment.activity,
					GoodsClassAct.class);
			Bundle classBundle = new Bundle();
			// Type 9 ignores the map and always opens the goods class screen with a fixed title,
			// id "32" and an empty search. The same values are used by a home menu fallback.
			classBundle.putString("title", MyApplication.string(R.string.jiukuaijiu));
			classBundle.putString("id", "32");
			classBundle.putString("search", "");
			classIntent.putExtras(classBundle);
			homeFirstFragment.activity.startActivity(classIntent);
			break;
		case 12:
			String title = (String) map.get("descript");
			String url = (String) map.get("url");
			// An empty url leaves type 12 doing nothing. A non-empty url opens the web screen with
			// type 3 rather than 0.
			if (!TextUtils.isEmpty(url)) {
				Intent pageIntent = new Intent();

				pageIntent.setClass(homeFirstFragment.activity, WebAct.class);
				Bundle b = new Bundle();
				b.putString("name", title);
				b.putString("url", url);
				b.putInt("type", 3);
				pageIntent.putExtras(b);
				homeFirstFragment.startActivity(pageIntent);
				break;
			}
			break;
		case 2:
			Intent shakeIntent = new Intent(homeFirstFragment.activity,
					ShakeActivity.class);
			homeFirstFragment.startActivity(shakeIntent);
			break;
		case 5:
			((MainActivity) homeFirstFragment.activity).selectSec();
			break;
		case 6:
			Intent latestIntent = new Intent(homeFirstFragment.getActivity(),
					PrizeDetailActivity.class);
			latestIntent.putExtra("id", (String) map.get("id"));
			// Types 6 and 7 both open the prize detail screen with the map's "id". Only type 6
			// also adds "is_latest" set to "1".
			latestIntent.putExtra("is_latest", "1");
			homeFirstFragment.startActivity(latestIntent);
			break;
		case 7:
			Intent periodIntent = new Intent(homeFirstFragment.getActivity(),
					PrizeDetailActivity.class);
			periodIntent.putExtra("id", (String) map.get("id"));
			homeFirstFragment.startActivity(periodIntent);
			break;
		case 8:
			Person person = Person.getCurPerson();
			// Type 8 needs a logged-in person, because the link it builds carries session values.
			// When logged out, it shows a toast and opens the login screen instead.
			if (person.islogin()) {
				Intent pageIntent = new Intent(homeFirstFragment.getActivity(),
						WebAct.class);
				Bundle bundleUrl = new Bundle();
				bundleUrl.putString("name", (String) map.get("title"));
				bundleUrl.putString("url", map.get("url") + "\\imei\\" + DeviceUtils.getDeviceId()
						+ "\\uid\\" + person.getUid() + "\\sid\\" + person.getSid() + "\\");
				bundleUrl.putInt("type", 0);
				pageIntent.putExtras(bundleUrl);
				homeFirstFragment.startActivity(pageIntent);
			} else {
				ToastUtil.show("请先登录");
				Intent loginIntent = new Intent(homeFirstFragment.getActivity(),
						LoginAct.class);
				homeFirstFragment.startActivity(loginIntent);
			}
			break;

		case 3:
			Intent intentUrl = new Intent(homeFirstFragment.activity,
					GoodsListActivity.class);
			Bundle bundleId = new Bundle();
			bundleId.putString("title", (String) map.get("descript"));
			bundleId.putString("key", (String) map.get("url"));
			intentUrl.putExtras(bundleId);
			homeFirstFragment.startActivity(intentUrl);
			break;
		case 11:
			((MainActivity) homeFirstFragment.activity).selectMy();
			break;
		case 10:
			Intent balanceIntent = new Intent();
			balanceIntent.setClass(homeFirstFragment.getActivity(), MyBalanceAct.class);
			homeFirstFragment.startActivity(balanceIntent);
			break;
		case 1:
			((MainActivity) homeFirstFragment.activity).selectSec();
			break;
		}
	}
}
