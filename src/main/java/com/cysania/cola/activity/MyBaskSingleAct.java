/*
 * Shows the user's bask orders in two ViewPager pages under a styled tab strip: already-basked
 * records at index 0 and pending ones at index 1. initView inflates and binds the layout, setView
 * styles the strip and builds the pages, and setListener wires the back button to Click. An intent
 * extra can open the pending page first, and a matching activity result sends the user back to
 * page 0 and reloads both fragments.
 */
package com.cysania.cola.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cysania.cola.BaseActivity;
import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.adapter.ComViewPagerAdapter;
import com.cysania.cola.bean.CommonTabBean;
import com.cysania.cola.fragment.BaskNoRecordFragment;
import com.cysania.cola.fragment.BaskRecordFragment;
import com.rensafen.common.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

/** * 晒单 */
public class MyBaskSingleAct extends BaseActivity {

	/**
	 * These fields are filled by the generated ViewBinder when ButterKnife.bind runs in initView,
	 * so setView and setListener depend on initView having run first.
	 */
	@Bind(R.id.ps_sec_record_tab) PagerSlidingTabStrip mTabStrip;
	@Bind(R.id.tv_base_top_title) TextView mtv_title;
	@Bind(R.id.vp_sec_record_body) ViewPager mvp_body;
	@Bind(R.id.bt_base_top_back) ImageView mbt_back;

	private ComViewPagerAdapter mAdapter;
	private ArrayList<CommonTabBean> mlist;

	/**
	 * Both fragments are kept as fields so that onActivityResult can reload them; addFragment
	 * creates each one only while its field is still null.
	 */
	private BaskRecordFragment mBaskFragment2;// 已成功晒单
	private BaskNoRecordFragment mBaskFragment;// 待晒单

	/**
	 * Only requestCode 100 together with resultCode 102 acts here. The pager then returns to page
	 * 0 and both lists reload, so an item that moved from pending to done appears correctly on
	 * both pages.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 已晒单之后,刷新待晒单和已晒单数据
		if (requestCode == 100 && resultCode == 102) {
			mvp_body.setCurrentItem(0);
			mBaskFragment.reload();
			mBaskFragment2.reload();
		}

	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_sec_record);
		// Binding has to follow setContentView, because the views are looked up in the layout that
		// call inflates.
		ButterKnife.bind(this);
	}

	@Override
	public void setView() {
		setActivityName(MyBaskSingleAct.class.getSimpleName());
		mtv_title.setText(MyApplication.string(R.string.my_bask2));

		setTabMenu();
		addFragment();
	}

	@Override
	public void setListener() {
		mbt_back.setOnClickListener(onClick);
	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.bt_base_top_back:
			finish();
			break;

		default:
			break;
		}
	}

	@SuppressLint("ResourceAsColor")
	private void setTabMenu() {
		mTabStrip.setIndicatorColorResource(R.color.tab_red1);
		mTabStrip.setIndicatorHeight(6);
		mTabStrip.setUnderlineColorResource(R.color.my_lightgray2);
		mTabStrip.setUnderlineHeight(2);
		mTabStrip.setDividerColorResource(R.color.white);

		mTabStrip.setTextColorResource(R.color.my_lightgray4);
		mTabStrip.setTabTextSelectColorResource(R.color.tab_red1);
		mTabStrip.setTabBackground(R.drawable.selector_color_transparent);
		mTabStrip.setShouldExpand(true);
		mTabStrip.setTextAlignment(true);

		// The text size is read in pixels from a dimension resource, so it scales with screen
		// density.
		mTabStrip.setTextSize(MyApplication.sResource.getDimensionPixelSize(R.dimen.font_size14));
		mTabStrip.setTypeface(null, 0);
		mTabStrip.setTabTopPadding(15);// Tab 上下间距
	}

	private void addFragment() {
		// The null checks keep the existing fragment instances if addFragment runs again.
		if (mBaskFragment2 == null) {// 已成功晒单
			mBaskFragment2 = new BaskRecordFragment();
		}
		if (mBaskFragment == null) {// 待晒单
			mBaskFragment = new BaskNoRecordFragment("no_show");
		}
		mlist = new ArrayList<CommonTabBean>();
		// setTabFragment builds its own bean rather than filling these slots, so the page order
		// comes only from the call order below: index 0 is completed, index 1 is pending.
		CommonTabBean[] beans = new CommonTabBean[3];
		setTabFragment(mBaskFragment2, beans[0], MyApplication.string(R.string.has_single));// 已通过
		setTabFragment(mBaskFragment, beans[1], MyApplication.string(R.string.not_drying));// 未处理

		mAdapter = new ComViewPagerAdapter(getSupportFragmentManager(), mlist);
		mvp_body.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		mTabStrip.setViewPager(mvp_body);

		// Only a "status" extra equal to "1" opens the pending page. A different value, a missing
		// key or no extras at all leaves page 0 showing.
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			String pageStr = bundle.getString("status");
			if (!TextUtils.isEmpty(pageStr) && "1".equalsIgnoreCase(pageStr)) {
				mvp_body.setCurrentItem(1);
			}
		}
	}

	/**
	 * Wraps the fragment and title in a new bean and appends it to mlist. It must run before the
	 * adapter is built from mlist.
	 */
	private void setTabFragment(Fragment fragment, CommonTabBean bean, String title) {
		bean = new CommonTabBean();
		bean.setFragment(fragment);
		bean.setTitle(title);
		mlist.add(bean);
	}

}
