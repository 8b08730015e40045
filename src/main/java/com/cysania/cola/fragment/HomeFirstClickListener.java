/*
 * Routes taps on the home screen's controls. The retry view resets to page 1 and reloads. The
 * class and search icons open their screens. The four menu shortcuts each open a server menu item
 * when enough exist, and otherwise fall back to a fixed screen. The three featured goods open
 * their own entries, and the top button scrolls the grid back up.
 */
package com.cysania.cola.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.activity.GoodsClassAct;
import com.cysania.cola.activity.GoodsSortAct;
import com.cysania.cola.activity.SearchGoodsActivity;
import com.cysania.cola.activity.ShakeActivity;

class HomeFirstClickListener implements android.view.View.OnClickListener {
	final HomeFirstFragment homeFirstFragment;

	HomeFirstClickListener(HomeFirstFragment fragment) {
		homeFirstFragment = fragment;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_content_refresh:
			// The page is reset before loadHomeData runs, and the progress state is updated after
			// the retry layout is hidden.
			homeFirstFragment.page = 1;
			homeFirstFragment.refreshLayout.setVisibility(View.GONE);
			homeFirstFragment.updateProgressVisibility();
			homeFirstFragment.loadHomeData();
			break;
		case R.id.iv_homepage_class:
			homeFirstFragment.startActivity(new Intent(homeFirstFragment.activity,
									GoodsSortAct.class));
			break;
		case R.id.iv_homepage_search:
			homeFirstFragment.startActivity(new Intent(homeFirstFragment.activity,
									SearchGoodsActivity.class));
			break;
		case R.id.rl_homepage_yaoyiyao:
			// Each shortcut maps to a menu index from 0 to 3 and uses it only when menuCount is
			// large enough. For example, with menuCount 2, the first two shortcuts open menu items
			// 0 and 1, while the third and fourth use their fixed fallbacks.
			if (homeFirstFragment.menuCount >= 1) {
				homeFirstFragment.openMenuItem(0);
				return;
			} else {
				homeFirstFragment.startActivityWithTitle(ShakeActivity.class, null);
				return;
			}
		case R.id.rl_homepage_jiukuaijiu:
			if (homeFirstFragment.menuCount >= 2) {
				homeFirstFragment.openMenuItem(1);
				return;
			}
			// The fallback matches banner type 9: the goods class screen with id "32" and an empty
			// search.
			Intent intent = new Intent(homeFirstFragment.activity,
									GoodsClassAct.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", MyApplication.string(R.string.jiukuaijiu));
			bundle.putString("id", "32");
			bundle.putString("search", "");
			intent.putExtras(bundle);
			homeFirstFragment.activity.startActivity(intent);
			return;
		case R.id.rl_homepage_paihang:
			if (homeFirstFragment.menuCount >= 3) {
				homeFirstFragment.openMenuItem(2);
				return;
			}
			// The remaining fallbacks open the goods class screen with id "0", differing only in
			// title and search letter ("d" here, "a" below).
			Intent intent1 = new Intent(homeFirstFragment.activity,
									GoodsClassAct.class);
			Bundle bundle1 = new Bundle();
			bundle1.putString("title", MyApplication.string(R.string.hotrank));
			bundle1.putString("id", "0");
			bundle1.putString("search", "d");
			intent1.putExtras(bundle1);
			homeFirstFragment.activity.startActivity(intent1);
			return;
		case R.id.rl_homepage_jingtiao:
			if (homeFirstFragment.menuCount >= 4) {
				homeFirstFragment.openMenuItem(3);
				return;
			}
			Intent intent2 = new Intent(homeFirstFragment.activity,
									GoodsClassAct.class);
			Bundle bundle2 = new Bundle();
			bundle2.putString("title", MyApplication.string(R.string.selective));
			bundle2.putString("id", "0");
			bundle2.putString("search", "a");
			intent2.putExtras(bundle2);
			homeFirstFragment.activity.startActivity(intent2);
			return;
		// The three featured slots pass indexes 0, 1 and 2 to openSecItem.
		case R.id.ll_home_sec_good1:
			homeFirstFragment.openSecItem(0);
			return;
		case R.id.ll_home_sec_good2:
			homeFirstFragment.openSecItem(1);
			return;
		case R.id.ll_home_sec_good3:
			homeFirstFragment.openSecItem(2);
			return;
		case R.id.homepage_zhiding_btn:
			// After scrolling to the top, the goods adapter is told its data changed, so the grid
			// redraws.
			homeFirstFragment.gridView.scrollToTop();
			homeFirstFragment.goodsAdapter.notifyDataSetChanged();
			break;

		}

	}
}
