/*
 * Gives a ViewPager its pages from a public list of views, using each view as its own key. It
 * overrides the older View-container callbacks, adds pages at index 0, removes them by list
 * position and saves no state.
 */
package com.cysania.cola.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * 名称：ViewPagerAdapter
 * 描述：viewPager适配器
 * 
 */

public class ViewPagerAdapter extends PagerAdapter {

	/**
	 * getCount reads this public list directly, so after the list changes the pager has to be told
	 * through notifyDataSetChanged.
	 */
	public ArrayList<View> views;

	public ViewPagerAdapter(ArrayList<View> views) {

		this.views = views;

	}

	/** 获得当前界面数 */
	@Override
	public int getCount() {

		return views.size();
	}

	/** 判断是否由对象生成界面 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	/** 销毁position位置的界面 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	/** 初始化position位置界面 */
	@Override
	public Object instantiateItem(View container, int position) {

		((ViewPager) container).addView(views.get(position), 0);

		return views.get(position);

	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	/**
	 * Returning null saves nothing, and restoreState above ignores whatever it is given.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

}
