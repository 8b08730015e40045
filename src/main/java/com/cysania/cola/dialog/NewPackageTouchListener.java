package com.cysania.cola.dialog;

import android.view.MotionEvent;
import android.view.View;

/**
 * Closes the popup when its content is touched while it is showing, and returns true to consume
 * the touch.
 */
class NewPackageTouchListener implements View.OnTouchListener {

    final NewPackagePopup popup;

    NewPackageTouchListener(NewPackagePopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (popup.isShowing()) {
            popup.dismiss();
        }
        return true;
    }
}
