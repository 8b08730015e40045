/*
 * When a countdown text view finishes, its text becomes the is_the_lottery string and any queued
 * 10025 message is dropped. A new 10025 message is posted after 100 ms only when MainActivity.jz
 * is 2.
 */
package com.cysania.cola.fragment;

import android.widget.TextView;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.activity.MainActivity;
import com.rensafen.common.callback.FinishCallback;

class LatestAnnouncedTextFinishListener implements FinishCallback {
    final LatestAnnouncedFragment fragment;

    LatestAnnouncedTextFinishListener(LatestAnnouncedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish(TextView textView) {
        textView.setText(MyApplication.string(R.string.is_the_lottery));
        // Removing first means several countdowns finishing close together leave at most one
        // pending reload.
        fragment.handler.removeMessages(10025);
        if (2 == MainActivity.jz) {
            fragment.handler.sendEmptyMessageDelayed(10025,
                    100);
        }
    }
}
