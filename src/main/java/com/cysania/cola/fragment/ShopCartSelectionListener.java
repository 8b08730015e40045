/*
 * Recounts the selected cart lines whenever the adapter reports a change. It stores the count in
 * cartCount and updates the count text, the select-all box and its label.
 */
package com.cysania.cola.fragment;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.adapter.ShopCartAdapter.ShopCartChangeListener;
import com.cysania.cola.response.CartItem;

class ShopCartSelectionListener implements ShopCartChangeListener {

	final ShopCartFragment fragment;
	
	ShopCartSelectionListener(ShopCartFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onDataChanged() {
		int total = ShopCartFragment.cartItems.size();
		int count = 0;
		for (int i = 0; i < total; i++) {
			CartItem item = ShopCartFragment.cartItems.get(i);
			if (item.selected)
				count++;
		}
		fragment.cartCount = count;
		String text = String.format(MyApplication.string(R.string.all_select_goods), count);
		fragment.selectNumText.setText(text);
		// count == total also holds for an empty cart, 0 of 0, which checks the select-all box.
		if (count == total) {
			fragment.selectAllBox.setChecked(true);
			fragment.selectText.setText("取消全选");
		} else {
			fragment.selectText.setText(MyApplication.string(R.string.all_select));
			fragment.selectAllBox.setChecked(false);
		}
	}

}
