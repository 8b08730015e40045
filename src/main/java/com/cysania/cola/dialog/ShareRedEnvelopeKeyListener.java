/*
 * Dismisses the share red-envelope popup on the back key and consumes that key; other keys return
 * false and pass on.
 */
package com.cysania.cola.dialog;

import android.view.KeyEvent;
import android.view.View;

class ShareRedEnvelopeKeyListener implements View.OnKeyListener {

	final ShareRedEnvelopePopup owner;

	ShareRedEnvelopeKeyListener(ShareRedEnvelopePopup owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			owner.dismiss();
			return true;
		}

		return false;
	}
}
