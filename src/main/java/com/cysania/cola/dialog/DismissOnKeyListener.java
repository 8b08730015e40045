package com.cysania.cola.dialog;

import android.view.KeyEvent;
import android.view.View;

class DismissOnKeyListener implements View.OnKeyListener {

	final SecGuidePopup popup;

	DismissOnKeyListener(SecGuidePopup popup) {
		this.popup = popup;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
		// Back dismisses the popup and consumes the key; other keys pass on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.popup.dismiss();
			return true;
		}
		return false;
	}
}
