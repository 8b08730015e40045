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
		int realIndex = homeFirstFragment.currentBannerIndex
				% homeFirstFragment.bannerCount;
		Map map = (Map) homeFirstFragment.mdata.get(realIndex);
		if (TextUtils.isEmpty((String) map.get("type"))) {
			return;
		}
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
			Intent intent1 = new Intent(homeFirstFragment.activity,
					GoodsClassAct.class);
			Bundle bundle1 = new Bundle();
			bundle1.putString("title", MyApplication.string(R.string.jiukuaijiu));
			bundle1.putString("id", "32");
			bundle1.putString("search", "");
			intent1.putExtras(bundle1);
			homeFirstFragment.activity.startActivity(intent1);
			break;
		case 12:
			String title = (String) map.get("descript");
			String url = (String) map.get("url");
			if (!TextUtils.isEmpty(url)) {
				Intent intent2 = new Intent();

				intent2.setClass(homeFirstFragment.activity, WebAct.class);
				Bundle b = new Bundle();
				b.putString("name", title);
				b.putString("url", url);
				b.putInt("type", 3);
				intent2.putExtras(b);
				homeFirstFragment.startActivity(intent2);
				break;
			}
			break;
		case 2:
			Intent intent3 = new Intent(homeFirstFragment.activity,
					ShakeActivity.class);
			homeFirstFragment.startActivity(intent3);
			break;
		case 5:
			((MainActivity) homeFirstFragment.activity).selectSec();
			break;
		case 6:
			Intent intent8 = new Intent(homeFirstFragment.getActivity(),
					PrizeDetailActivity.class);
			intent8.putExtra("id", (String) map.get("id"));
			intent8.putExtra("is_latest", "1");
			homeFirstFragment.startActivity(intent8);
			break;
		case 7:
			Intent intent9 = new Intent(homeFirstFragment.getActivity(),
					PrizeDetailActivity.class);
			intent9.putExtra("id", (String) map.get("id"));
			homeFirstFragment.startActivity(intent9);
			break;
		case 8:
			Person person = Person.getCurPerson();
			if (person.islogin()) {
				Intent intent10 = new Intent(homeFirstFragment.getActivity(),
						WebAct.class);
				Bundle bundleUrl = new Bundle();
				bundleUrl.putString("name", (String) map.get("title"));
				bundleUrl.putString("url", (new StringBuilder(
						String.valueOf((String) map.get("url"))))
						.append("\\imei\\").append(DeviceUtils.getDeviceId())
						.append("\\uid\\").append(person.getUid())
						.append("\\sid\\").append(person.getSid())
						.append("\\").toString());
				bundleUrl.putInt("type", 0);
				intent10.putExtras(bundleUrl);
				homeFirstFragment.startActivity(intent10);
			} else {
				ToastUtil.show("请先登录");
				Intent intent11 = new Intent(homeFirstFragment.getActivity(),
						LoginAct.class);
				homeFirstFragment.startActivity(intent11);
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
			android.content.Intent balanceIntent = new Intent();
			balanceIntent.setClass(homeFirstFragment.getActivity(), MyBalanceAct.class);
			homeFirstFragment.startActivity(balanceIntent);
			break;
		case 1:
			((MainActivity) homeFirstFragment.activity).selectSec();
			break;
		}
	}
}
