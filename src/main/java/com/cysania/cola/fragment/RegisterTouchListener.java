/*
 * Calls AppUtils.postVisibility(false, v) on each touch and returns false, so the touch still goes
 * on to the view's normal handling.
 */
package com.cysania.cola.fragment;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.rensafen.common.util.AppUtils;

class RegisterTouchListener implements View.OnTouchListener {

    RegisterTouchListener(RegisterFragment f) {
        fragment = f;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppUtils.postVisibility(false, v);
        return false;
    }

    private final RegisterFragment fragment;

}
