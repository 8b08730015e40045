package com.cysania.cola.dialog;

import android.view.KeyEvent;
import android.view.View;

/**
 * Handles a back key event by closing the popup, which also restores the window alpha, and
 * consumes it. Any other key returns false and is left to normal handling.
 */
class NewPackageKeyListener implements View.OnKeyListener {
    final NewPackagePopup popup;

    NewPackageKeyListener(NewPackagePopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                popup.dismiss();
                return true;
            default:
                break;
        }
        return false;
    }
}
