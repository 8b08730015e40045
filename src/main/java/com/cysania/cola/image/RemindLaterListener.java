/*
 * Left-button handler for the timed update dialog. It closes the dialog and stores the given time
 * as update_time, so shouldShowUpdate stays quiet until a later time exceeds it by more than
 * 43200.
 */
package com.cysania.cola.image;

import android.view.View;

import com.cysania.cola.dialog.UpdateDialog;

class RemindLaterListener implements View.OnClickListener {
    final UpdateChecker updateChecker;

    private final UpdateDialog dialog;
    private final Long time;

    RemindLaterListener(UpdateChecker updateChecker, UpdateDialog dialog, Long time) {
        this.updateChecker = updateChecker;
        this.dialog = dialog;
        this.time = time;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        updateChecker.saveUpdateTime(time);
    }
}
