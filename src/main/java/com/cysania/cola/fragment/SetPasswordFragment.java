/*
 * Final registration step: reads the phone number and verification code from the arguments, shows
 * the password and invite-code inputs, and attaches a FormValidator built around the register
 * button with one password rule that watches the inputs. register() posts the phone, password, a
 * fixed channel string and the optional code and invite code to the register URL, handing the
 * reply to SetPasswordCallback. It sends the password and inviteCode fields as they stand, so
 * whatever calls it must fill them from the inputs first.
 */
package com.cysania.cola.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cysania.cola.R;
import com.cysania.cola.validation.FormValidator;
import com.cysania.cola.validation.PasswordValidator;
import com.cysania.cola.validation.ValidationRule;
import com.cysania.cola.activity.LoginAct;
import com.cysania.cola.constants.ApiUrls;
import com.cysania.cola.image.HttpUtils;
import com.rensafen.common.util.AppUtils;
import com.rensafen.common.widget.ClearEditTextView;

import java.util.HashMap;

/**
 * 注册——设置密码
 */
public class SetPasswordFragment extends Fragment {
	ClearEditTextView inviteCodeInput, passwordInput;
	private Button registerButton;
	private LinearLayout bodyLayout;

	String inviteCode, password;
	private String phone, receiveCodes;
	FormValidator validator;
	LoginAct loginActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity is not a LoginAct.
		this.loginActivity = (LoginAct) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_set_password, container,
				false);
		// If getArguments() returns null, phone and receiveCodes stay null and are sent that way.
		if (getArguments() != null) {
			phone = getArguments().getString("phoneNumber");
			receiveCodes = getArguments().getString("receiveCodes");
		}
		inviteCodeInput = (ClearEditTextView) view
				.findViewById(R.id.et_invite_code);
		passwordInput = (ClearEditTextView) view
				.findViewById(R.id.et_register_pwd);
		registerButton = (Button) view.findViewById(R.id.bt_login_register);
		bodyLayout = (LinearLayout) view.findViewById(R.id.ll_register_body);
		// Both listeners are fields set up at construction, so they are ready before onCreateView
		// attaches them.
		registerButton.setOnClickListener(clickListener);
		bodyLayout.setOnTouchListener(touchListener);
		AppUtils.postVisibility(false, inviteCodeInput);
		bindValidator();
		return view;
	}

	private void bindValidator() {
		validator = new FormValidator(registerButton).addRule(
				new ValidationRule(passwordInput, new PasswordValidator()))
				.watchInputs();
	}

	private View.OnTouchListener touchListener = new SetPasswordTouchListener(this);

	private View.OnClickListener clickListener = new SetPasswordClickListener(this);

	/** 注册账户 */
	final void register() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The phone number is sent under the "email" key.
		params.put("email", phone);
		params.put("password", password);
		params.put("umeng_channel", "yingyongbao"); 
		// A null or empty verification code or invite code leaves its key out of the request
		// entirely.
		if (!TextUtils.isEmpty(receiveCodes)) {
			params.put("verify", receiveCodes);
		}
		if (!TextUtils.isEmpty(inviteCode)) {
			params.put("invite_code", inviteCode);
		}
		HttpUtils.post(ApiUrls.registerUrl, params, new SetPasswordCallback(this));
	}

	@Override
	public void onDestroyView() {
		// Both inputs are released before super.onDestroyView(). The null checks cover a view that was never
		// created.
		if (inviteCodeInput != null) {
			inviteCodeInput.release();
		}
		if (passwordInput != null) {
			passwordInput.release();
		}
		super.onDestroyView();
	}

}
