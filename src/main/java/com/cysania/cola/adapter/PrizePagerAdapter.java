/*
 * Serves a fixed list of ready-made page views to a ViewPager and uses each view as its own page
 * key. That is why isViewFromObject is an identity check and destroyItem only detaches the view.
 */
package com.cysania.cola.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 描述：分页适配器
 */
public class PrizePagerAdapter extends PagerAdapter {

	private ArrayList<View> pageViews;

	public PrizePagerAdapter(ArrayList<View> views) {
		this.pageViews = views;
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// An empty list returns null instead of failing on the index.
		if (pageViews.size() > 0) {
			View view = pageViews.get(position);
			// A view still attached from an earlier instantiate is detached first, because adding
			// a child that already has a parent throws.
			if (view.getParent() != null) {
				((ViewPager) container).removeView(view);
			}
			container.addView(pageViews.get(position), 0);
			return pageViews.get(position);
		} else {
			return null;
		}
	}
}
