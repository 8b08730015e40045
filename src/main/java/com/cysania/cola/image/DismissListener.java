/*
 * Click handler that only closes the update dialog, leaving the stored update time unchanged.
 */
package com.cysania.cola.image;

import android.view.View;

import com.cysania.cola.dialog.UpdateDialog;

class DismissListener implements View.OnClickListener {
    final UpdateChecker updateChecker;

    private final UpdateDialog dialog;

    DismissListener(UpdateChecker updateChecker, UpdateDialog dialog) {
        this.updateChecker = updateChecker;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
