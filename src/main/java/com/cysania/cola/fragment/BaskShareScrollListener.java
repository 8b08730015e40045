/*
 * Ties the share adapter's three loaders to the list's scroll state, and shows a jump-to-top
 * button once the user has scrolled far enough down.
 */
package com.cysania.cola.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class BaskShareScrollListener implements AbsListView.OnScrollListener {

	final BaskShareFragment baskShareFragment;

	BaskShareScrollListener(BaskShareFragment fragment) {
		baskShareFragment = fragment;
	}

	// image loading is paused while the list scrolls
	public void onScrollStateChanged(AbsListView view, int state) {
		// The image, head and level loaders are paused and resumed together, so none of them keeps
		// loading during touch scrolling or a fling.
		switch (state) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			baskShareFragment.adapter.getImageLoader().resumeLoading();
			baskShareFragment.adapter.getHeadLoader().resumeLoading();
			baskShareFragment.adapter.getLevelLoader().resumeLoading();
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			baskShareFragment.adapter.getImageLoader().pauseLoading();
			baskShareFragment.adapter.getHeadLoader().pauseLoading();
			baskShareFragment.adapter.getLevelLoader().pauseLoading();
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			baskShareFragment.adapter.getImageLoader().pauseLoading();
			baskShareFragment.adapter.getHeadLoader().pauseLoading();
			baskShareFragment.adapter.getLevelLoader().pauseLoading();
			break;
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The top button appears once more than ten rows are above the first visible one; for
		// example, a first visible item of 11 shows it, and 10 or fewer hides it. This runs on
		// every scroll callback.
		if (firstVisibleItem > 10) {
			baskShareFragment.mbt_top.setVisibility(View.VISIBLE);
			return;
		} else {
			baskShareFragment.mbt_top.setVisibility(View.GONE);
			return;
		}
	}
}
