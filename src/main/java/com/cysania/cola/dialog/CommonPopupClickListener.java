package com.cysania.cola.dialog;

import android.content.Intent;
import android.view.View;

import com.cysania.cola.R;
import com.cysania.cola.activity.LoginAct;

/**
 * Routes the popup's button taps. Cancel only closes the popup. Sure acts on its trimmed label: 确定
 * calls the confirm listener, 登录 starts LoginAct, and any other label does nothing.
 */
class CommonPopupClickListener implements View.OnClickListener {

    final CommonPopup popup;

    CommonPopupClickListener(CommonPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_com_cancel:
                popup.dismiss();
                break;
            case R.id.bt_com_sure:// 确定按钮
                String sure = popup.sureButton.getText().toString().trim();
                if ("确定".equalsIgnoreCase(sure)) {
                    // The listener runs before dismiss, so it sees the popup still showing and the
                    // window still dimmed.
                    popup.confirmListener.onConfirm();
                    popup.dismiss();
                } else if ("登录".equalsIgnoreCase(sure)) {// 登陆
                    Intent i = new Intent();
                    i.setClass(popup.context, LoginAct.class);
                    popup.context.startActivity(i);
                    popup.dismiss();
                }
                break;
        }
    }
}
