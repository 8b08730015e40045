/*
 * Handles a cart fetch reply in ResponseBean form. Every outcome sets canRequest back to true,
 * completes the list refresh and hides the loading bar. Success passes the data to showCart and
 * hides refreshLayout. A failed status also toasts its error. On either kind of failure,
 * refreshLayout is shown, with emptyLayout hidden, only while cartItems is empty.
 */
package com.cysania.cola.fragment;

import android.view.View;

import com.cysania.cola.ToastUtil;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.image.BaseRequest;

class ShopCartFetchBeanCallback extends BaseRequest<String> {
	
	final ShopCartFragment fragment;
	
	ShopCartFetchBeanCallback(ShopCartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(ResponseBean bean) {
		fragment.canRequest = true;
		fragment.listView.onRefreshComplete();
		fragment.loadingBar.setVisibility(View.GONE);
		if (bean.getStatus().isSucceed()) {
			fragment.showCart(bean.getData());
			fragment.refreshLayout.setVisibility(View.INVISIBLE);
		} else {
			ToastUtil.show(bean.getStatus().getErrorDesc());
			if (ShopCartFragment.cartItems.size() == 0) {
				fragment.refreshLayout.setVisibility(View.VISIBLE);
				fragment.emptyLayout.setVisibility(View.INVISIBLE);
			} else
				fragment.refreshLayout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onFailure(com.b.a.d.c error, String msg) {
		fragment.canRequest = true;
		fragment.loadingBar.setVisibility(View.GONE);
		fragment.listView.onRefreshComplete();
		if (ShopCartFragment.cartItems.size() == 0) {
			fragment.refreshLayout.setVisibility(View.VISIBLE);
			fragment.emptyLayout.setVisibility(View.INVISIBLE);
		} else
			fragment.refreshLayout.setVisibility(View.INVISIBLE);
	}

}
