/*
 * On confirm, opens the main activity's dialog and sends the comma-joined ids built by the click
 * listener, e.g. "7,9,", to deleteBuyCar with the fragment's offlineCartCallback.
 */
package com.cysania.cola.fragment;

import com.cysania.cola.activity.MainActivity;
import com.cysania.cola.api.ApiRequester;
import com.cysania.cola.dialog.CommonPopup.PopupConfirmListener;

class ShopCartServerDeleteConfirm implements PopupConfirmListener {

	final ShopCartClickListener clickListener;
	/**
	 * The builder is held as given and turned into a string only when confirm fires.
	 */
	private final StringBuilder selectedIds;
	
	ShopCartServerDeleteConfirm(ShopCartClickListener clickListener, StringBuilder selectedIds) {
		this.clickListener = clickListener;
		this.selectedIds = selectedIds;
	}
	
	@Override
	public void onConfirm() {
		((MainActivity)clickListener.fragment.activity).createDlg();
		ApiRequester.deleteBuyCar(selectedIds.toString(), clickListener.fragment.offlineCartCallback);
	}

}
