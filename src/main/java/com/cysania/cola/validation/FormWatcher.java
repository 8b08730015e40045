package com.cysania.cola.validation;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Listener that holds the form it was attached for. After each edit it refreshes the form's
 * submit state.
 */
class FormWatcher implements TextWatcher {

	final FormValidator form;
	
	FormWatcher(FormValidator form) {
		this.form = form;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		form.refreshSubmitState();
	}

}
