/*
 * Forwards every click to the owning activity's abstract Click method, so each subclass handles
 * all its clicks in one place.
 */
package com.cysania.cola;

import android.view.View;

class BaseActivityClickListener implements View.OnClickListener {
	final BaseActivity activity;

	BaseActivityClickListener(BaseActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View v) {
		activity.Click(v);
	}

}
