/*
 * Maps list gestures to home data loads. Refresh resets the page to 1 and load-more raises it by
 * one, for example from 3 to 4; both call loadHomeData after the change.
 */
package com.cysania.cola.fragment;

import com.rensafen.common.callback.RefreshListener;

class HomeFirstRefreshListener implements RefreshListener {
	final HomeFirstFragment homeFirstFragment;

	HomeFirstRefreshListener(HomeFirstFragment fragment) {
		homeFirstFragment = fragment;
	}

	public void onLoadMore() {
		homeFirstFragment.page = homeFirstFragment.page + 1;
		homeFirstFragment.loadHomeData();
	}

	public void onRefresh() {
		homeFirstFragment.page = 1;
		homeFirstFragment.loadHomeData();
	}
}
