/*
 * Wraps an AlertDialog whose window uses the dialog_register layout and exposes setters for the
 * title, content and button texts and for the sure and cancel click listeners. Constructing it
 * shows the dialog at once; callers then fill in texts and listeners and call dismiss when done.
 */
package com.cysania.cola.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;

public class RegisterDialog {

    private AlertDialog dialog;

    private TextView titleView;
    private TextView contentView;
    private TextView sureView;
    private TextView cancelView;

    public RegisterDialog(Context context) {
        dialog = new AlertDialog.Builder(context).create();
        // Showing first lets the dialog build its own content, so the dialog_register layout set
        // next is not overwritten; the four view lookups depend on that layout already being in
        // place.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_register);
        titleView = (TextView) window.findViewById(R.id.dialog_register_title);
        contentView = (TextView) window.findViewById(R.id.tv_register_content);
        sureView = (TextView) window.findViewById(R.id.tv_register_sure);
        cancelView = (TextView) window.findViewById(R.id.tv_register_cancel);
    }

    /**
     * Each resource-id setter resolves the text through MyApplication.string before setting it.
     */
    public void setContentRes(int id) {
        contentView.setText(MyApplication.string(id));
    }

    public void setSureRes(int id) {
        sureView.setText(MyApplication.string(id));
    }

    public void setCancelRes(int id) {
        cancelView.setText(MyApplication.string(id));
    }

    public void setTitleRes(int id) {
        titleView.setText(MyApplication.string(id));
    }

    /**
     * A null title is ignored, and the current text stays.
     */
    public void setTitle(String title) {
        if (title != null)
            titleView.setText(title);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }

    public void setSureListener(View.OnClickListener listener) {
        sureView.setOnClickListener(listener);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
