/*
 * Builds an AlertDialog, shows it at once, then replaces its window content with the dialog_update
 * layout and keeps references to its five text views. Callers fill it afterwards with
 * setUpdateInfo and setButtonTexts and attach click listeners. Neither button closes the dialog by
 * itself, so a listener must call dismiss. Because the views are looked up in the constructor,
 * every method can be used right after construction.
 */
package com.cysania.cola.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cysania.cola.R;

/**
 * 版本更新对话框。Wraps an AlertDialog with a custom layout; it is shown as soon as it is built.
 */
public class UpdateDialog {

    private AlertDialog alertDialog;

    private TextView titleText;

    private TextView versionText;

    private TextView contentText;

    /** 下次再说 */
    private TextView leftText;

    /** 立即更新 */
    private TextView rightText;

    public UpdateDialog(Context context) {
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // Set after show(), so the AlertDialog's own layout does not replace it.
        window.setContentView(R.layout.dialog_update);
        titleText = (TextView) window.findViewById(R.id.dialog_update_title);
        versionText = (TextView) window.findViewById(R.id.dialog_update_version);
        contentText = (TextView) window.findViewById(R.id.dialog_update_content);
        leftText = (TextView) window.findViewById(R.id.update_left);
        rightText = (TextView) window.findViewById(R.id.update_right);
    }

    /**
     * Each value goes straight into its TextView, so a null shows empty text.
     */
    public void setUpdateInfo(String version, String content, String title) {
        versionText.setText(version);
        contentText.setText(content);
        titleText.setText(title);
    }

    /**
     * A null left text hides the left button, and back no longer closes the dialog (forced update).
     */
    public void setButtonTexts(String left, String right) {
        if (left == null) {
            leftText.setVisibility(View.GONE);
            // Turning off cancelable also stops touches outside the dialog from closing it, not
            // only the back key.
            alertDialog.setCancelable(false);
        } else {
            leftText.setVisibility(View.VISIBLE);
            leftText.setText(left);
        }
        rightText.setText(right);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        leftText.setOnClickListener(listener);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    public void dismiss() {
        alertDialog.dismiss();
    }
}
