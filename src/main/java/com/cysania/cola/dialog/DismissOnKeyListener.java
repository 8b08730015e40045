/*
 * Dismisses the given popup when the back key arrives and consumes the key; every other key
 * returns false so the view handles it normally.
 */
package com.cysania.cola.dialog;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

class DismissOnKeyListener implements View.OnKeyListener {

	final PopupWindow popup;

	DismissOnKeyListener(PopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.popup.dismiss();
			return true;
		}
		return false;
	}
}
