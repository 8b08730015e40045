/*
 * A touch listener that closes the given popup when Android reports a touch outside its window,
 * and lets every other touch pass through.
 */
package com.cysania.cola.dialog;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class OutsideDismissTouchListener implements View.OnTouchListener {

	final BasePopupWindow<?> popup;

	OutsideDismissTouchListener(BasePopupWindow<?> popup) {
		this.popup = popup;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// A touch outside the popup closes it; touches inside go on to the content.
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			popup.dismiss();
			// Returning true marks the outside event as handled, while the false below leaves
			// inside touches to normal view handling.
			return true;
		}
		return false;
	}
}
