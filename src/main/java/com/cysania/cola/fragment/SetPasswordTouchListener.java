/*
 * Calls AppUtils.postVisibility(false, v) on every touch of the view it is attached to.
 */
package com.cysania.cola.fragment;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.rensafen.common.util.AppUtils;

class SetPasswordTouchListener implements OnTouchListener {

	final SetPasswordFragment fragment;
	
	SetPasswordTouchListener(SetPasswordFragment fragment) {
		this.fragment = fragment;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		AppUtils.postVisibility(false, v);
		// Returning false leaves the event unconsumed, so the view's own touch and click handling
		// still run.
		return false;
	}

}
