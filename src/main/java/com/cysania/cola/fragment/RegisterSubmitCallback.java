/*
 * Handles the answer to submitting the phone code. On success, it passes the phone and code to the
 * fragment's button listener; otherwise it toasts the server's error text, or a network message on
 * failure. The progress dialog is hidden in every case.
 */
package com.cysania.cola.fragment;

import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.image.BaseRequest;

class RegisterSubmitCallback extends BaseRequest<String> {

    RegisterSubmitCallback(RegisterFragment f) {
        fragment = f;
    }

    @Override
    public void onResult(ResponseBean result) {
        fragment.loginActivity.closeDlg();
        if (result.getStatus().isSucceed()) {
            // 提交手机验证码成功
            fragment.buttonListener.onRegister(fragment.phone, fragment.verifyCode);
        } else {
            ToastUtil.show(result.getStatus().getErrorDesc());
        }
    }

    @Override
    public void onFailure(com.b.a.d.c error, String msg) {
        fragment.loginActivity.closeDlg();
        ToastUtil.show(R.string.no_network);
    }

    private final RegisterFragment fragment;

}
