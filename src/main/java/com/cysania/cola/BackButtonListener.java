/*
 * Finishes the given activity when the clicked view is the top bar's back button; clicks on any
 * other view are ignored.
 */
package com.cysania.cola;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
	final BaseActivity activity;

	BackButtonListener(BaseActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_base_top_back:
			activity.finish();
			break;
		default:
			break;
		}
	}
}
