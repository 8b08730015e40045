/*
 * Builds an AlertDialog, shows it at once with the prompt layout as its window content, and lets
 * callers fill the title and message by a numeric type or a string resource. Callers also attach
 * click listeners to the sure and cancel texts. No listener is set by default, so the dialog
 * closes only when a caller calls dismiss.
 */
package com.cysania.cola.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;

public class PromptDialog {

    private AlertDialog alertDialog;

    private TextView titleText;

    private TextView contentText;

    /** 确定 */
    private TextView sureText;

    /** 取消 */
    private TextView cancelText;

    public PromptDialog(Context context) {
        alertDialog = new AlertDialog.Builder(context).create();
        // show must come before the window's setContentView, because AlertDialog installs its own
        // content when first shown and would replace a layout set earlier.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_promt);
        titleText = (TextView) window.findViewById(R.id.dialog_title);
        contentText = (TextView) window.findViewById(R.id.tv_bind_promt);
        sureText = (TextView) window.findViewById(R.id.tv_bind_sure);
        cancelText = (TextView) window.findViewById(R.id.tv_bind_cancel);
    }

    /**
     * Type 0 sets a fixed prompt title and type 1 the account_bind string. Any other value keeps
     * the layout's title.
     */
    public void setTitleByType(int dialogType) {
        String title = MyApplication.string(R.string.account_bind);
        if (dialogType == 0) {
            titleText.setText("提示");
        } else if (1 == dialogType) {
            titleText.setText(title);
        }
    }

    /**
     * Types 0 to 3 each choose a fixed message. Any other type leaves the message unchanged.
     */
    public void setContentByType(int dialogType) {
        if (dialogType == 0) {
            contentText.setText("确定要退出登录吗？");
        } else if (1 == dialogType) {
            contentText.setText(MyApplication.string(R.string.tv_bind_promt));
        } else if (2 == dialogType) {
            contentText.setText("确定要取消收藏吗？");
        } else if (3 == dialogType) {
            contentText.setText("确定要退出可乐夺宝吗？");
        }
    }

    public void setContentRes(int res) {
        contentText.setText(MyApplication.string(res));
    }

    public void setSureListener(View.OnClickListener listener) {
        sureText.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelText.setOnClickListener(listener);
    }

    public void dismiss() {
        alertDialog.dismiss();
    }
}
