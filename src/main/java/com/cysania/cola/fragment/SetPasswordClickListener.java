/*
 * Handles the register button: after postVisibility(false, v), it stores the trimmed password and
 * invite code on the fragment. Only if the fragment's validator accepts them does it open the
 * dialog and call register.
 */
package com.cysania.cola.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.cysania.cola.R;
import com.rensafen.common.util.AppUtils;

class SetPasswordClickListener implements OnClickListener {

	final SetPasswordFragment fragment;
	
	SetPasswordClickListener(SetPasswordFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		AppUtils.postVisibility(false, v);
		switch (v.getId()) {
		case R.id.bt_login_register:
			fragment.password = fragment.passwordInput.getText().toString().trim();
			fragment.inviteCode = fragment.inviteCodeInput.getText().toString().trim();
			if (fragment.validator.validate()) {
				fragment.loginActivity.createDlg();
				fragment.register();
			}
			break;
		}
	}

}
