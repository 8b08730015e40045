/*
 * Holds the home banner's automatic scrolling off while a finger is down, and turns it back on
 * after release.
 */
package com.cysania.cola.fragment;

import android.view.MotionEvent;
import android.view.View;

class HomeFirstTouchListener implements android.view.View.OnTouchListener {

	final HomeFirstFragment homeFirstFragment;

	HomeFirstTouchListener(HomeFirstFragment fragment) {
		homeFirstFragment = fragment;
	}

	// auto scrolling stops while the banner is touched and resumes on release
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch event, including moves, disables auto scrolling and schedules it again with
		// a delay argument of 5000, so holding a finger down keeps pushing the schedule back.
		homeFirstFragment.autoScrollEnabled = false;
		homeFirstFragment.autoScrollHandler.scheduleAutoScroll(5000L);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			v.performClick();
			homeFirstFragment.autoScrollEnabled = true;
			homeFirstFragment.autoScrollHandler.scheduleAutoScroll(5000L);
		}
		// Returning false leaves the event unconsumed, so the banner view still receives it for
		// swiping.
		return false;
	}
}
