package com.cysania.cola.dialog;

import android.view.View;

import com.rensafen.common.util.AppUtils;

/**
 * When the code field gains focus, schedules the soft keyboard to show 200 ms later. When it loses
 * focus, calls AppUtils.postVisibility with false for the field.
 */
class CodeFocusListener implements View.OnFocusChangeListener {

    final CodeInputDialog dialog;

    CodeFocusListener(CodeInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            dialog.showKeyboardDelayed();
        } else {
            AppUtils.postVisibility(false, v);
        }
    }

}
