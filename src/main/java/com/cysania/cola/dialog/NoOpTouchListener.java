package com.cysania.cola.dialog;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {

	final ShareRedEnvelopePopup owner;

	NoOpTouchListener(ShareRedEnvelopePopup owner) {
		this.owner = owner;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returning true consumes every touch on the popup root.
		return true;
	}
}
