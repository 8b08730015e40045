/*
 * Update-now handler for the timed dialog. It closes the dialog, resets update_time to 0, and
 * starts UpdateService with the title resource, download URL and version as extras.
 */
package com.cysania.cola.image;

import android.content.Intent;
import android.view.View;

import com.cysania.cola.R;
import com.cysania.cola.dialog.UpdateDialog;
import com.cysania.cola.service.UpdateService;

class ResetAndUpdateListener implements View.OnClickListener {
    final UpdateChecker updateChecker;

    private final UpdateDialog dialog;
    private final String url;
    private final String version;

    ResetAndUpdateListener(UpdateChecker updateChecker, UpdateDialog dialog, String url, String version) {
        this.updateChecker = updateChecker;
        this.dialog = dialog;
        this.url = url;
        this.version = version;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // Zero makes shouldShowUpdate show the next dialog regardless of elapsed time.
        updateChecker.saveUpdateTime(0L);
        Intent i = new Intent(updateChecker.context, UpdateService.class);
        i.putExtra("titleId", R.string.app_name);
        i.putExtra("url", url);
        i.putExtra("version", version);
        updateChecker.context.startService(i);
    }
}
