/*
 * Handles the server reply to a cart delete. It closes the main activity's dialog first, then on
 * success reads buycarinfo_count from the JSON data and updates and broadcasts the person's cart
 * count. It then drops every selected line from cartItems and takes the screen out of edit mode,
 * showing the empty layout when no line is left. A failed status toasts its error text, a network
 * failure a no-network message.
 */
package com.cysania.cola.fragment;

import android.text.TextUtils;
import android.view.View;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.activity.MainActivity;
import com.cysania.cola.api.RequestCallback;
import com.cysania.cola.bean.Person;
import com.cysania.cola.response.CartItem;
import com.cysania.cola.response.PageResult;

import org.json.JSONObject;

class ShopCartDeleteCallback extends RequestCallback<String> {

	final ShopCartFragment fragment;
	
	ShopCartDeleteCallback(ShopCartFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onResult(PageResult result) {
		((MainActivity)fragment.activity).closeDlg();
		if (result.status.succeed) {
			try {
				JSONObject info = new JSONObject(result.data);
				String count = info.optString("buycarinfo_count");
				// An empty or missing buycarinfo_count leaves the list and views as they were,
				// even though the request succeeded.
				if (!TextUtils.isEmpty(count)) {
					Person person = MyApplication.getInstance().getCurPerson();
					person.setNum_cart(Integer.parseInt(count));
					Person.notifyChange(person);
					int total1 = ShopCartFragment.cartItems.size();
					for (int i = 0; i < total1; i++) {
						CartItem item = ShopCartFragment.cartItems.get(i);
						// After a removal, i and the bound step back so the item that shifted into
						// slot i is checked too; e.g. with A and B selected in [A, B, C], removing
						// A moves B to 0, which i-- revisits.
						if (item.selected) {
							ShopCartFragment.cartItems.remove(i);
							i--;
							total1--;
						}
					}
					fragment.cartAdapter.notifyDataSetChanged();
					// 切换底部布局
					fragment.handler.sendEmptyMessage(0);
					fragment.editButton.setText(MyApplication.string(R.string.edit));
					fragment.cartAdapter.setEditMode(false);
					fragment.deleteLayout.setVisibility(View.GONE);
					// 显示购物车为空提示
					if (total1 == 0) {
						fragment.bottomBar.setVisibility(View.GONE);
						fragment.emptyLayout.setVisibility(View.VISIBLE);
						fragment.editButton.setVisibility(View.GONE);
					} else {// 恢复正常模式
						String text = String.format(MyApplication.string(R.string.all_select_goods), 0);
						fragment.selectNumText.setText(text.toString());
						fragment.bottomBar.setVisibility(View.VISIBLE);
					}
					fragment.selectAllBox.setChecked(false);
					((MainActivity)fragment.activity).updateCartPoint(person);
				}
			} catch (Exception e) {
				// A JSON or number parse error is only printed, leaving the rest of the update
				// undone.
				e.printStackTrace();
			}
		} else 
			ToastUtil.show(result.status.errorDesc);
	}

	@Override
	public void onFailure(com.b.a.d.c error, String msg) {
		((MainActivity)fragment.activity).closeDlg();
		ToastUtil.show(R.string.no_network);
	}

}
