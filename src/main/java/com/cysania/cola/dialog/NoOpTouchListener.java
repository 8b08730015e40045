/*
 * Returns true for every touch event, consuming all touches on the view it is set on without
 * acting on them.
 */
package com.cysania.cola.dialog;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

class NoOpTouchListener implements View.OnTouchListener {

	final PopupWindow owner;

	NoOpTouchListener(PopupWindow owner) {
		this.owner = owner;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return true;
	}
}
