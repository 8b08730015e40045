/*
 * Maps a pull-to-refresh to refreshCart; load-more is ignored.
 */
package com.cysania.cola.fragment;

import com.rensafen.common.callback.RefreshListener;

class ShopCartRefreshListener implements RefreshListener {

	final ShopCartFragment fragment;

	ShopCartRefreshListener(ShopCartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.refreshCart();
	}

	@Override
	public void onLoadMore() {
		
	}

}
