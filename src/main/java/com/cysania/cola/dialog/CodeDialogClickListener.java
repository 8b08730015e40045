package com.cysania.cola.dialog;

import android.view.View;

import com.cysania.cola.BaseActivity;
import com.cysania.cola.R;

/**
 * Handles taps in the verification code dialog. Tapping the image blocks further taps and requests
 * a new code. The confirm button passes on the trimmed input, either to the code listener or to a
 * BaseActivity host.
 */
class CodeDialogClickListener implements View.OnClickListener {

    final CodeInputDialog dialog;

    CodeDialogClickListener(CodeInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 点击验证码
            case R.id.iv_dialog_code:
                // Stops repeated refresh requests while one is pending. CodeRequestCallback makes
                // the image clickable again on a reply or a failure.
                dialog.codeImage.setClickable(false);
                dialog.requestCode();
                break;
            // 确定
            case R.id.bt_dialog_code:
                // The code is passed on only when validation passes.
                if (dialog.codeValidator.validate()) {
                    if (dialog.codeListener != null) {
                        dialog.codeListener.onString(dialog.getCode());
                    } else if (dialog.context instanceof BaseActivity) {
                        // Hosts without a listener handle bt_dialog_code in their own Click.
                        ((BaseActivity) dialog.context).Click(v);
                    }
                }
                break;
        }
    }
}
