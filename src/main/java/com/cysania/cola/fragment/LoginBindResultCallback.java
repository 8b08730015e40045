/*
 * Handles the result of a bind request for LoginFragment, always dismissing the loading dialog
 * first. On success the data is parsed as a Person, doOnline is called and the host activity
 * finishes with the in_from_down/out_to_up transition. Error codes 605 and 606 open
 * OtherBindActivity with the fragment's login fields. Any other error toasts its description, and
 * a request failure toasts no_network.
 */
package com.cysania.cola.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.activity.OtherBindActivity;
import com.cysania.cola.api.RequestCallback;
import com.cysania.cola.bean.Person;
import com.cysania.cola.response.PageResult;
import com.cysania.cola.response.ResultStatus;
import com.rensafen.common.util.JsonUtils;

class LoginBindResultCallback extends RequestCallback<String> {

    final LoginFragment fragment;

    LoginBindResultCallback(LoginFragment fragment) {
        this.fragment = fragment;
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
            if (605 == errorCode || 606 == errorCode) {
                Intent inent0 = new Intent(fragment.activity,
                        OtherBindActivity.class);
                Bundle bundle0 = new Bundle();
                // The extras map as written: open_id from username, type from loginType, token
                // from platform, name from unionId, image from openId, and code from the error
                // code as a string, for example "605".
                bundle0.putString("open_id", fragment.username);
                bundle0.putString("type", fragment.loginType);
                bundle0.putString("token", fragment.platform);
                bundle0.putString("name", fragment.unionId);
                bundle0.putString("image", fragment.openId);
                bundle0.putString("code", String.valueOf(errorCode));
                inent0.putExtras(bundle0);
                fragment.startActivity(inent0);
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
