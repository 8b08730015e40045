/*
 * When the count field loses focus while empty, writes back the view's num field, which the text
 * watcher has already reset to 1 on empty text.
 */
package com.cysania.cola.widget;

import android.text.TextUtils;
import android.view.View;

class NumFocusListener implements View.OnFocusChangeListener {
	
	final ShopCartNumView numView;

	NumFocusListener(ShopCartNumView numView) {
		this.numView = numView;
	}

	@Override
	public void onFocusChange(View arg0, boolean focus) {
		if (!focus) {
			String text = numView.numEditText.getText().toString();
			if (TextUtils.isEmpty(text)) {
				numView.numEditText.setText(String.valueOf(numView.num));
			}
		}
	}
}
