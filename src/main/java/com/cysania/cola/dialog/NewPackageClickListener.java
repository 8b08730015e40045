package com.cysania.cola.dialog;

import android.content.Intent;
import android.view.View;

import com.cysania.cola.R;
import com.cysania.cola.activity.MyBalanceAct;

/**
 * Handles the sure button by closing the popup if it is showing and then opening MyBalanceAct from
 * the popup's activity.
 */
class NewPackageClickListener implements View.OnClickListener {

    final NewPackagePopup popup;

    NewPackageClickListener(NewPackagePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_new_package_sure:// 确定按钮
                // The check means the alpha reset inside dismiss runs only for a visible popup.
                if (popup.isShowing()) {
                    popup.dismiss();
                }
                Intent intent = new Intent(popup.activity, MyBalanceAct.class);
                popup.activity.startActivity(intent);
                break;
        }
    }
}
