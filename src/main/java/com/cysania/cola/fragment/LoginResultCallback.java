/*
 * Handles a login request for LoginFragment, showing the loading dialog when the request starts
 * and dismissing it when a result or failure arrives. On success a Person is parsed, doOnline is
 * called and the host activity finishes. Error codes 1200 and 1210 open the code input dialog,
 * other errors toast their description, and a request failure toasts no_network.
 */
package com.cysania.cola.fragment;

import android.app.Activity;

import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.api.RequestCallback;
import com.cysania.cola.bean.Person;
import com.cysania.cola.dialog.CodeInputDialog;
import com.cysania.cola.response.PageResult;
import com.cysania.cola.response.ResultStatus;
import com.rensafen.common.util.JsonUtils;

class LoginResultCallback extends RequestCallback<String> {

    final LoginFragment fragment;

    LoginResultCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.showLoadingDialog();
    }

    @Override
    public void onResult(PageResult result) {
        fragment.dismissLoadingDialog();
        if (result.status.succeed) {
            Person person = JsonUtils.jsonToObject(result.data, Person.class);
            person.doOnline();
            ((Activity) fragment.activity).finish();
            ((Activity) fragment.activity).overridePendingTransition(R.anim.in_from_down,
                    R.anim.out_to_up);
        } else {
            ResultStatus status = result.status;
            int errorCode = status.errorCode;
            if (1200 == errorCode || 1210 == errorCode) {
                // The verify token and image are stored on the fragment's password and token
                // fields, so they remain there after the dialog closes.
                fragment.password = status.verifyToken;
                fragment.token = status.img;
                // The dialog is created once and reused. Later 1200 or 1210 results only update
                // its verify token and image before showing it again, and the fragment stays its
                // code listener.
                if (null == fragment.codeDialog) {
                    fragment.codeDialog = new CodeInputDialog(fragment.activity);
                    fragment.codeDialog.setCodeListener(fragment);
                }
                fragment.codeDialog.setVerifyToken(fragment.password);
                fragment.codeDialog.showImage(fragment.token);
                fragment.codeDialog.show();

            } else {
                ToastUtil.show(status.errorDesc);
            }
        }
    }

    @Override
    public void onFailure(com.b.a.d.c error, String msg) {
        fragment.dismissLoadingDialog();
        ToastUtil.show(R.string.no_network);
    }
}
