/*
 * Handles the answer to a phone-code request. Success starts the resend countdown and shows any
 * tips text from the data. Error 1200 stores the server's token and image and shows the image-code
 * dialog, creating it on first use. Other errors and network failures stop the countdown and show
 * a toast.
 */
package com.cysania.cola.fragment;

import android.text.TextUtils;
import android.view.View;

import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.bean.Status;
import com.cysania.cola.dialog.CodeInputDialog;
import com.cysania.cola.image.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterCodeCallback extends BaseRequest<String> {

    RegisterCodeCallback(RegisterFragment f) {
        fragment = f;
    }

    @Override
    public void onResult(ResponseBean result) {
        fragment.loginActivity.closeDlg();
        Status status = result.getStatus();
        if (status.isSucceed()) {
            fragment.loginActivity.setIsShowDialog(true);
            fragment.countDownTimer.start();
            try {
                // A missing tips key makes getString throw a JSONException, which is only logged;
                // the countdown has already started by then.
                JSONObject object = new JSONObject(result.getData());
                String tip = object.getString("tips");
                if (!TextUtils.isEmpty(tip)) {
                    fragment.promptText.setVisibility(View.VISIBLE);
                    fragment.promptText.setText(tip);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            fragment.countDownTimer.cancel();
            // CountDownTimer.cancel does not call onFinish, so it is called directly to restore
            // the resend button.
            fragment.countDownTimer.onFinish();
            // 1200: an image code must be entered first
            if (1200 == status.getErrorCode()) {
                fragment.verifyToken = status.getVerify_token();
                fragment.pendingToken = status.getImg();
                // The dialog is built once and reused; later 1200 answers only swap its image and
                // show it again.
                if (fragment.codeHelper == null) {
                    fragment.codeHelper = new CodeInputDialog(fragment.loginActivity);
                    fragment.codeHelper.setCodeListener(fragment);
                    fragment.codeHelper.showImage(fragment.pendingToken);
                    fragment.codeHelper.show();
                } else {
                    fragment.codeHelper.showImage(fragment.pendingToken);
                    fragment.codeHelper.show();
                }
            } else {
                ToastUtil.show(status.getErrorDesc());
            }
        }
    }

    @Override
    public void onFailure(com.b.a.d.c error, String msg) {
        // A network failure resets the countdown the same way before hiding the progress dialog.
        fragment.countDownTimer.cancel();
        fragment.countDownTimer.onFinish();
        fragment.loginActivity.closeDlg();
        ToastUtil.show(R.string.no_network);
    }

    private final RegisterFragment fragment;

}
