/*
 * Handles a cart fetch reply as a PageResult. Every outcome resets canRequest, completes the list
 * refresh and hides the loading bar. Success shows the cart and may upload it. A failed status
 * toasts its error. A failure shows refreshLayout only over an empty cartItems list.
 */
package com.cysania.cola.fragment;

import android.view.View;

import com.cysania.cola.ToastUtil;
import com.cysania.cola.api.RequestCallback;
import com.cysania.cola.bean.Person;
import com.cysania.cola.response.PageResult;

class ShopCartFetchCallback extends RequestCallback<String> {
	
	final ShopCartFragment fragment;
	
	ShopCartFetchCallback(ShopCartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(PageResult result) {
		fragment.canRequest = true;
		fragment.listView.onRefreshComplete();
		fragment.loadingBar.setVisibility(View.GONE);
		if (result.status.succeed) {
			fragment.showCart(result.data);
			fragment.refreshLayout.setVisibility(View.INVISIBLE);
			// Logged in meanwhile: the guest lines now listed go up to the server cart.
			if (Person.isLogin())
				fragment.uploadCart();
		} else {
			ToastUtil.show(result.status.errorDesc);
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
