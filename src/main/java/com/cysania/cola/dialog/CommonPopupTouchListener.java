package com.cysania.cola.dialog;

import android.view.MotionEvent;
import android.view.View;

/**
 * Closes the popup when its content is touched, unless the sure label is 确定. Confirm popups
 * therefore stay open until a button or back is used. Every touch is consumed by returning true.
 */
class CommonPopupTouchListener implements View.OnTouchListener {

    final CommonPopup popup;

    CommonPopupTouchListener(CommonPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        String sure = popup.sureButton.getText().toString().trim();
        if (popup.isShowing() && !"确定".equalsIgnoreCase(sure)) {
            popup.dismiss();
        }
        return true;
    }
}
