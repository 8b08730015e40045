/*
 * Handles the reply to a cart upload. On success, an offline cart with a logged-in user and no
 * checkout sync reloads the server cart and calls CartManager.sync. During a checkout sync it
 * updates the checkout ids and clears syncing. Failures stop the refresh and clear syncing; a
 * network failure during a sync adds a no-network toast.
 */
package com.cysania.cola.fragment;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.actions.CartManager;
import com.cysania.cola.bean.Person;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.image.BaseRequest;

class ShopCartCallback extends BaseRequest<String> {

	final ShopCartFragment fragment;
	
	ShopCartCallback(ShopCartFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onResult(ResponseBean bean) {
		if (bean.getStatus().isSucceed()) {
			// Testing syncing keeps a checkout upload from also reloading the cart.
			if (MyApplication.is_offline_cart && Person.isLogin() && !fragment.syncing) {
				Person person = MyApplication.getInstance().getCurPerson();
				fragment.requestCart(person);
				CartManager.getInstance().sync();
			}
			if (fragment.syncing) {
				fragment.updateCheckoutIds();
				fragment.syncing = false;
			}
		} else {
			fragment.stopRefresh();
			fragment.syncing = false;
		}
	}

	@Override
	public void onFailure(com.b.a.d.c error, String msg) {
		fragment.stopRefresh();
		if (fragment.syncing)
			ToastUtil.show(R.string.no_network);
		fragment.syncing = false;
	}

}
