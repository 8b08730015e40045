/*
 * Dispatches clicks on the cart screen by view id, after first calling postVisibility(false, v).
 * The cases toggle edit mode, retry loading, open login or switch tabs, start checkout, toggle
 * select-all and delete selected lines. All of them act on the static ShopCartFragment.cartItems
 * list and the fragment's views. Deletion only builds a CommonPopup; its confirm listener,
 * ShopCartOfflineDeleteConfirm or ShopCartServerDeleteConfirm, does the removal.
 */
package com.cysania.cola.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.activity.LoginAct;
import com.cysania.cola.activity.MainActivity;
import com.cysania.cola.bean.Person;
import com.cysania.cola.dialog.CommonPopup;
import com.cysania.cola.response.CartItem;
import com.rensafen.common.util.AppUtils;

class ShopCartClickListener implements OnClickListener {

	final ShopCartFragment fragment;
	
	ShopCartClickListener(ShopCartFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		AppUtils.postVisibility(false, v);
		switch (v.getId()) {
		case R.id.bt_base_top_right:// 点击编辑
			// is_shop_edit takes the adapter's mode before the toggle, so true here means edit
			// mode is being left.
			MyApplication.is_shop_edit = fragment.cartAdapter.isEditMode();
			if (MyApplication.is_shop_edit) {
				fragment.cartAdapter.setEditMode(false);
				fragment.deleteLayout.setVisibility(View.GONE);
				fragment.bottomBar.setVisibility(View.VISIBLE);
				fragment.editButton.setText(MyApplication.string(R.string.edit));
				// 重置CartList存储对象
				int total = ShopCartFragment.cartItems.size();
				// Both directions clear every item's selected flag, so no selection carries over
				// between modes.
				for (int i = 0; i < total; i++) {
					CartItem item = ShopCartFragment.cartItems.get(i);
					item.selected = false;
					ShopCartFragment.cartItems.set(i, item);
				}
			} else {
				fragment.cartAdapter.setEditMode(true);
				fragment.deleteLayout.setVisibility(View.VISIBLE);
				fragment.bottomBar.setVisibility(View.GONE);
				fragment.editButton.setText(MyApplication.string(R.string.complete));
				// 重置CartList存储对象
				int total = ShopCartFragment.cartItems.size();
				for (int i = 0; i < total; i++) {
					CartItem item = ShopCartFragment.cartItems.get(i);
					item.selected = false;
					ShopCartFragment.cartItems.set(i, item);
				}
				// Entering edit mode also unchecks select-all and formats the selected-count text
				// with 0.
				fragment.selectAllBox.setChecked(false);
				String text = String.format(MyApplication.string(R.string.all_select_goods), 0);
				fragment.selectNumText.setText(text.toString());
				fragment.selectText.setText(MyApplication.string(R.string.all_select));
			}
			fragment.cartAdapter.notifyDataSetChanged();
			break;
			
		case R.id.ll_cart_content_refresh:// 点击刷新
			fragment.refreshLayout.setVisibility(View.GONE);
			// Only a logged-in user triggers a reload; a guest just gets the empty layout.
			if (Person.isLogin()) {
				fragment.loadingBar.setVisibility(View.VISIBLE);
				Person person = MyApplication.getInstance().getCurPerson();
				fragment.requestCart(person);
			} else {
				fragment.emptyLayout.setVisibility(View.VISIBLE);
			}
			break;
			
		case R.id.bt_cart_content_login:// 登录
			// needLogin picks LoginAct; otherwise fragment.activity must be a MainActivity for the
			// selectSec cast.
			if (fragment.needLogin) {
				Intent intent = new Intent();
				intent.setClass(fragment.activity, LoginAct.class);
				fragment.startIntent(intent);
			} else {
				((MainActivity)fragment.activity).selectSec();
			}
			break;
			
		case R.id.bt_shop_cart_submit:// 去结算
			// A guest with an offline cart only gets a login prompt.
			if (!Person.isLogin() && MyApplication.is_offline_cart) {
				CommonPopup popup = new CommonPopup(fragment.activity);
				popup.setTitle(MyApplication.string(R.string.common_promt1));
				popup.setSureText(MyApplication.string(R.string.login));
				popup.showAtCenter();
			} else {
				// 同步离线购物车
				fragment.syncing = true;
				fragment.showLoadingDialog();
				fragment.uploadCart();
			}
			break;
		case R.id.ll_shopcart_select:// 点击全选
			int total = ShopCartFragment.cartItems.size();
			// The box state before the click sets the direction: checked means deselect all with
			// cartCount 0, unchecked means select all, e.g. 4 items give cartCount 4 and every
			// selected true.
			boolean toAll = fragment.selectAllBox.isChecked();
			String selectTemplate = MyApplication.string(R.string.all_select_goods);
			String text;
			if (toAll) {
				fragment.cartCount = 0;
				fragment.selectAllBox.setChecked(false);
				text = String.format(selectTemplate, 0);
				fragment.selectText.setText(MyApplication.string(R.string.all_select));
			} else {
				fragment.cartCount = total;
				fragment.selectAllBox.setChecked(true);
				text = String.format(selectTemplate, total);
				fragment.selectText.setText("取消全选");
			}
			fragment.selectNumText.setText(text.toString());
			for (int i = 0; i < total; i++) {
				CartItem item = ShopCartFragment.cartItems.get(i);
				item.selected = !toAll;
				ShopCartFragment.cartItems.set(i, item);
			}
			fragment.cartAdapter.notifyDataSetChanged();
			break;
			
		case R.id.bt_shop_cart_delete:// 点击删除
			int total1 = ShopCartFragment.cartItems.size();
			// Selected buycarIds are joined with a trailing comma, e.g. ids 7 and 9 give "7,9,";
			// an empty builder means nothing is selected.
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < total1; i++) {
				CartItem item = ShopCartFragment.cartItems.get(i);
				if (item.selected) {
					sb.append(item.buycarId).append(",");
				}
			}
			if (TextUtils.isEmpty(sb.toString())) {
				ToastUtil.show("请选择需要删除的商品");
			} else {
				// A guest's offline cart is deleted locally; otherwise the id list goes to the
				// server confirm.
				if (MyApplication.is_offline_cart && !Person.isLogin()) {
					// 弹出确认框
					CommonPopup popup = null;
					if (popup == null)
						popup = new CommonPopup(fragment.activity);
					popup.setConfirmListener(new ShopCartOfflineDeleteConfirm(this));
					popup.showAtCenter();
				} else {
					// 弹出确认框
					CommonPopup popup = null;
					if (popup == null)
						popup = new CommonPopup(fragment.activity);
					popup.setConfirmListener(new ShopCartServerDeleteConfirm(this, sb));
					popup.showAtCenter();
				}
			}
			break;
		}
	}

}
