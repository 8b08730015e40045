/*
 * Counts down the wait before a new phone code may be requested. While it runs, the get-code
 * button stays greyed, disabled and labelled with the seconds left; when it ends, the button is
 * re-enabled.
 */
package com.cysania.cola.fragment;

import android.os.CountDownTimer;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;

class RegisterCountDownTimer extends CountDownTimer {

    RegisterCountDownTimer(RegisterFragment f, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = f;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onFinish() {
        fragment.getCodeButton.setText("重新发送");
        fragment.getCodeButton.setPadding(15, 0, 15, 0);
        fragment.getCodeButton.setClickable(true);
        fragment.getCodeButton.setBackgroundDrawable(MyApplication.sResource.getDrawable(R.drawable.selector_color_tabred));
        // The activity's show-dialog flag is held true on every tick and cleared only here.
        fragment.loginActivity.setIsShowDialog(false);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onTick(long millisUntilFinished) {
        fragment.getCodeButton.setBackgroundDrawable(MyApplication.sResource.getDrawable(R.drawable.shape_lightgray1_entity));
        fragment.getCodeButton.setPadding(15, 0, 15, 0);
        fragment.getCodeButton.setClickable(false);
        // Integer division drops the remainder, e.g. 59500 ms left shows "59s重新发送".
        fragment.getCodeButton.setText(millisUntilFinished / 1000 + "s" + "重新发送");
        fragment.loginActivity.setIsShowDialog(true);
    }

    private final RegisterFragment fragment;

}
