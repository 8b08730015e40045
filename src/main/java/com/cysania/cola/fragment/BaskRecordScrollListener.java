/*
 * Keeps the record adapter's image loader from working while the list moves. Touch scrolling and
 * flinging pause the loader, and the idle state resumes it.
 */
package com.cysania.cola.fragment;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class BaskRecordScrollListener implements AbsListView.OnScrollListener {

	final BaskRecordFragment baskRecordFragment;

	BaskRecordScrollListener(BaskRecordFragment fragment) {
		baskRecordFragment = fragment;
	}

	// image loading is paused while the list scrolls
	public void onScrollStateChanged(AbsListView view, int state) {
		
		switch (state) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			baskRecordFragment.adapter.getImageLoader().resumeLoading();
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			baskRecordFragment.adapter.getImageLoader().pauseLoading();
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			baskRecordFragment.adapter.getImageLoader().pauseLoading();
			break;
		}
	}

	/**
	 * Left empty, because nothing depends on scroll position on this list.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
