package com.cysania.cola.dialog;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Posted to the input field, so run() executes on the main thread, 200 ms after posting.
 */
class ShowKeyboardTask extends TimerTask {

    final CodeInputDialog dialog;

    ShowKeyboardTask(CodeInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Does nothing if the input field was never set.
        if (dialog.codeInput != null) {
            // 设置可获得焦点
            dialog.codeInput.setFocusable(true);
            dialog.codeInput.setFocusableInTouchMode(true);
            // 请求获得焦点
            dialog.codeInput.requestFocus();
            // 调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) dialog.codeInput
                    .getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Flag 0 asks for the soft keyboard with no extra options.
            inputManager.showSoftInput(dialog.codeInput, 0);
        }
    }

}
