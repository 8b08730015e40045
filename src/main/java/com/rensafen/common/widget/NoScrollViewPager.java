/*
 * ViewPager that refuses all touch input. It never intercepts, so child views still receive their
 * events, and it never consumes its own, so swipes cannot change pages. The @SuppressLint covers
 * the lint warning about onTouchEvent without performClick.
 */
package com.rensafen.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能滑动切换的 ViewPager，只通过 setCurrentItem 换页
 */
public class NoScrollViewPager extends ViewPager {

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return false;
	}
}
