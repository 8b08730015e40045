/*
 * Deletes every selected line of a guest's offline cart once the popup is confirmed. It removes
 * them from the static cartItems list and takes the screen out of edit mode. It then removes the
 * same indices from CartManager and sets the cart badge from CartManager's count.
 */
package com.cysania.cola.fragment;

import android.view.View;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.actions.CartManager;
import com.cysania.cola.activity.MainActivity;
import com.cysania.cola.bean.Person;
import com.cysania.cola.dialog.CommonPopup.PopupConfirmListener;
import com.cysania.cola.response.CartItem;

class ShopCartOfflineDeleteConfirm implements PopupConfirmListener {

	final ShopCartClickListener clickListener;
	
	ShopCartOfflineDeleteConfirm(ShopCartClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public void onConfirm() {
		int total1 = ShopCartFragment.cartItems.size();
		// pos is sized by cartCount, the selected count kept by the selection and select-all code,
		// and gets one index per removed line.
		int[] pos = new int[clickListener.fragment.cartCount];
		com.b.a.g.d.b("======" + clickListener.fragment.cartCount);
		int index = 0;
		// Walking from the end keeps lower indices valid while removing, and stores them in
		// descending order, e.g. selected 1 and 3 of 5 give pos {3, 1}.
		for (int i = total1 - 1; i >= 0; i--) {
			CartItem item = ShopCartFragment.cartItems.get(i);
			if (item.selected) {
				ShopCartFragment.cartItems.remove(i);
				
				pos[index] = i;
				com.b.a.g.d.b("======" + i + "==========");
				index++;
			}
		}

		// 切换底部布局
		clickListener.fragment.handler.sendEmptyMessage(0);
		clickListener.fragment.editButton.setText(MyApplication.string(R.string.edit));
		clickListener.fragment.cartAdapter.setEditMode(false);
		clickListener.fragment.deleteLayout.setVisibility(View.GONE);
		// 显示购物车为空提示
		if (ShopCartFragment.cartItems.size() == 0) {
			clickListener.fragment.bottomBar.setVisibility(View.GONE);
			clickListener.fragment.emptyLayout.setVisibility(View.VISIBLE);
			clickListener.fragment.editButton.setVisibility(View.GONE);
		} else {// 恢复正常模式
			String text = String.format(MyApplication.string(R.string.all_select_goods), 0);
			clickListener.fragment.selectNumText.setText(text.toString());
			clickListener.fragment.bottomBar.setVisibility(View.VISIBLE);
		}
		clickListener.fragment.selectAllBox.setChecked(false);
		clickListener.fragment.cartAdapter.notifyDataSetChanged();
		// Because pos is descending, each index goes to CartManager before any lower one.
		for (int i = 0; i < pos.length; i++) {
			CartManager.getInstance().remove(pos[i]);
		}
		// 修改购物车角标
		Person person = MyApplication.getInstance().getCurPerson();
		person.setNum_cart(CartManager.getInstance().getCount());
		Person.notifyChange(person);
		((MainActivity)clickListener.fragment.activity).updateCartPoint(person);
	}

}
