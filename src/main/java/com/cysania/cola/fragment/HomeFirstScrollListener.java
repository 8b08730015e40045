/*
 * Shows the home list's jump-to-top button once the user is far down the list, and pauses the
 * goods adapter's image loader while the list moves.
 */
package com.cysania.cola.fragment;

import android.view.View;
import android.widget.AbsListView;

class HomeFirstScrollListener implements
		android.widget.AbsListView.OnScrollListener {
	final HomeFirstFragment homeFirstFragment;

	HomeFirstScrollListener(HomeFirstFragment fragment) {
		homeFirstFragment = fragment;
	}

	// 滚动监听
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The button appears when more than ten rows are above the first visible one; for example,
		// item 11 shows it and item 10 hides it.
		if (firstVisibleItem > 10) {
			homeFirstFragment.topButton.setVisibility(View.VISIBLE);
			return;
		} else {
			homeFirstFragment.topButton.setVisibility(View.GONE);
			return;
		}
	}

	// ListView状态改变监听
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The idle state resumes image loading, and touch scrolling and flinging pause it, so
		// images are fetched only once the list has settled.
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			homeFirstFragment.goodsAdapter.getImageLoader().resumeLoading();
			break;

		case SCROLL_STATE_TOUCH_SCROLL:
			homeFirstFragment.goodsAdapter.getImageLoader().pauseLoading();
			break;

		case SCROLL_STATE_FLING:
			homeFirstFragment.goodsAdapter.getImageLoader().pauseLoading();
			break;
		}
	}
}
