/*
 * Drives the two-step confirm button of SecGuidePopup: the first tap on bt_sec_guide_sure swaps
 * prompt one for prompt two and relabels the button, and the next tap dismisses the popup.
 */
package com.cysania.cola.dialog;

import android.view.View;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;

class GuideClickListener implements View.OnClickListener {

    final SecGuidePopup popup;

    GuideClickListener(SecGuidePopup popup){
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.bt_sec_guide_sure:
                // The visibility of prompt one records which step the guide is on; clicks from any
                // other view id fall through the switch and do nothing.
                if (popup.promptOneView.getVisibility() == View.VISIBLE) {
                    popup.promptOneView.setVisibility(View.GONE);
                    popup.promptTwoView.setVisibility(View.VISIBLE);

                    popup.sureButton.setText(MyApplication.string(R.string.sure));
                } else {
                    popup.dismiss();
                }

                break;
        }
    }
}
