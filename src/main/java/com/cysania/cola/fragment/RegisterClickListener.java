/*
 * Drives the phone-registration buttons. Every tap first reads the phone and code fields into the
 * fragment, then requests an SMS code, submits the entered code, or repeats the code request with
 * an image code from the dialog. Before any request is sent, the get-code button is greyed out and
 * disabled, and the activity's progress dialog is shown.
 */
package com.cysania.cola.fragment;

import android.text.TextUtils;
import android.view.View;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.rensafen.common.util.PhoneValidator;
import com.rensafen.common.util.AppUtils;

class RegisterClickListener implements View.OnClickListener {

    RegisterClickListener(RegisterFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        AppUtils.postVisibility(false, v);
        // Re-read on every tap, whichever button it is, so phone and verifyCode always hold the
        // current trimmed text.
        fragment.phone = fragment.phoneEdit.getText().toString().trim();
        fragment.verifyCode = fragment.codeEdit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.bt_get_codes: // 获取验证码
                // An empty or invalid number only shows a toast; the break leaves before the
                // button is disabled.
                if (TextUtils.isEmpty(fragment.phone) || !PhoneValidator.isPhoneNumber(fragment.phone)) {
                    ToastUtil.show(R.string.input_right_phone);
                    break;
                }
                // Cleared so that a plain code request does not reuse a token from an earlier
                // image check.
                fragment.verifyToken = "";
                fragment.getCodeButton.setBackgroundDrawable(MyApplication.sResource.getDrawable(R.drawable.shape_lightgray1_entity));
                fragment.getCodeButton.setPadding(15, 0, 15, 0);
                fragment.getCodeButton.setClickable(false);
                fragment.loginActivity.createDlg();
                fragment.requestPhoneVerify(null);
                break;
            case R.id.bt_register_next: // 下一步 验证
                if (fragment.formValidator.validate()) {
                    fragment.submitVerifyCode();
                }
                break;
            case R.id.bt_dialog_code:
                // codeHelper is created in RegisterCodeCallback on error 1200; while it is null,
                // this tap does nothing.
                if (fragment.codeHelper != null) {
                    String code = fragment.codeHelper.getCode();
                    if (TextUtils.isEmpty(code)) {
                        ToastUtil.show(R.string.please_enter_code);
                    } else {
                        fragment.loginActivity.createDlg();
                        fragment.getCodeButton.setBackgroundDrawable(MyApplication.sResource
                                .getDrawable(R.drawable.shape_lightgray1_entity));
                        fragment.getCodeButton.setPadding(15, 0, 15, 0);
                        fragment.getCodeButton.setClickable(false);
                        String verifyToken = fragment.codeHelper.getVerifyToken();
                        // An empty token from the dialog keeps the one already stored from the
                        // server's reply.
                        if (!TextUtils.isEmpty(verifyToken)) {
                            fragment.verifyToken = verifyToken;
                        }
                        fragment.requestPhoneVerify(code);
                        fragment.codeHelper.dismiss();
                    }
                }
                break;
        }
    }

    private final RegisterFragment fragment;

}
