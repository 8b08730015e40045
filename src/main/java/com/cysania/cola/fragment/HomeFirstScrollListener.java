package com.cysania.cola.fragment;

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
		if (firstVisibleItem > 10) {
			homeFirstFragment.topButton.setVisibility(0);
			return;
		} else {
			homeFirstFragment.topButton.setVisibility(8);
			return;
		}
	}

	// ListView状态改变监听
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case 0:
			homeFirstFragment.goodsAdapter.getImageLoader().resumeLoading();
			break;

		case 1:
			homeFirstFragment.goodsAdapter.getImageLoader().pauseLoading();
			break;

		case 2:
			homeFirstFragment.goodsAdapter.getImageLoader().pauseLoading();
			break;
		}
	}
}
