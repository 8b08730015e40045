package com.cysania.cola.dialog;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {

	final ShareWechatPopup popup;

	BackKeyListener(ShareWechatPopup popup) {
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
