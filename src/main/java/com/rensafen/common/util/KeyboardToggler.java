/*
 * Shows or hides the soft keyboard for one view when run, printing and swallowing any exception.
 */
package com.rensafen.common.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘开关
 */
class KeyboardToggler implements Runnable {

    private final View view;
    private final boolean show;

    /**
     * 键盘开关
     * @param view 视图
     * @param show 是否显示
     */
    KeyboardToggler(View view, boolean show) {
        this.view = view;
        this.show = show;
    }

    @Override
    public void run() {
        try {
            InputMethodManager inputManager = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (this.show) {
                // toggleSoftInput flips the keyboard's current state instead of forcing it open,
                // so running with show true while the keyboard is already up hides it.
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                inputManager.hideSoftInputFromWindow(this.view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
