/*
 * Reacts to a line's quantity change. It always posts message 0 so the handler redraws the totals.
 * Only for a guest's offline cart does it also store the new count in CartManager at that
 * position.
 */
package com.cysania.cola.fragment;

import com.cysania.cola.MyApplication;
import com.cysania.cola.actions.CartManager;
import com.cysania.cola.adapter.ShopCartAdapter.ShopCartNumChangeListener;
import com.cysania.cola.bean.Person;

class ShopCartQuantityListener implements ShopCartNumChangeListener {

	final ShopCartFragment fragment;
	
	ShopCartQuantityListener(ShopCartFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onNumChanged(int position, int count) {
		fragment.handler.sendEmptyMessage(0);
		if (MyApplication.is_offline_cart && !Person.isLogin()) {
			CartManager.getInstance().updateNum(position, count);
		}
	}

}
