package com.cysania.cola.dialog;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class DismissTouchListener implements View.OnTouchListener {

	final ShareWechatPopup popup;

	DismissTouchListener(ShareWechatPopup popup) {
		this.popup = popup;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returning true consumes every touch on the popup root, so it does not close.
		return true;
	}
}
