/*
 * Confirms deletion of the single cart line at position. A guest with an offline cart removes it
 * from cartItems and from CartManager. The screen then leaves edit mode, showing the empty layout
 * when no line is left, and the cart badge is set from CartManager's count. Otherwise it opens the
 * dialog, marks the line selected and sends its buycarId to deleteBuyCar with the fragment's
 * offlineCartCallback.
 */
package com.cysania.cola.fragment;

import android.view.View;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.actions.CartManager;
import com.cysania.cola.activity.MainActivity;
import com.cysania.cola.api.ApiRequester;
import com.cysania.cola.bean.Person;
import com.cysania.cola.dialog.CommonPopup.PopupConfirmListener;
import com.cysania.cola.response.CartItem;

class ShopCartDeleteConfirmListener implements PopupConfirmListener {

	final ShopCartFragment fragment;
	private final int position;
	
	ShopCartDeleteConfirmListener(ShopCartFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onConfirm() {
		if (MyApplication.is_offline_cart && !Person.isLogin()) {
			int total = ShopCartFragment.cartItems.size();
			int[] pos = new int[1];
			// An out-of-range position removes nothing from cartItems, and pos[0] keeps its
			// default 0.
			if (position >= 0 && position < total) {
				ShopCartFragment.cartItems.remove(position);
				pos[0] = position;
			}
			// 切换底部布局
			fragment.handler.sendEmptyMessage(0);
			fragment.editButton.setText(MyApplication.string(R.string.edit));
			fragment.cartAdapter.setEditMode(false);
			fragment.deleteLayout.setVisibility(View.GONE);
			// 显示购物车为空提示
			if (ShopCartFragment.cartItems.size() == 0) {
				fragment.bottomBar.setVisibility(View.GONE);
				fragment.emptyLayout.setVisibility(View.VISIBLE);
				fragment.editButton.setVisibility(View.GONE);
			} else {// 恢复正常模式
				String text = String.format(MyApplication.string(R.string.all_select_goods), 0);
				fragment.selectNumText.setText(text.toString());
				fragment.bottomBar.setVisibility(View.VISIBLE);
			}
			fragment.selectAllBox.setChecked(false);
			fragment.cartAdapter.notifyDataSetChanged();
			// CartManager is changed before getCount is read, so the badge uses the count after
			// this removal.
			CartManager.getInstance().remove(pos[0]);
			// 修改购物车角标
			Person person = MyApplication.getInstance().getCurPerson();
			person.setNum_cart(CartManager.getInstance().getCount());
			Person.notifyChange(person);
			((MainActivity)fragment.activity).updateCartPoint(person);
		} else {
			((MainActivity)fragment.activity).createDlg();
			// The server path reads position with no range check.
			CartItem item1 = ShopCartFragment.cartItems.get(position);
			item1.selected = true;
			ShopCartFragment.cartItems.set(position, item1);
			ApiRequester.deleteBuyCar(item1.buycarId, fragment.offlineCartCallback);
		}
	}

}
