/*
 * Update-now handler for the untimed dialog. It closes the dialog and starts UpdateService with
 * the app-name title resource, download URL and version as extras, leaving update_time unchanged.
 */
package com.cysania.cola.image;

import android.content.Intent;
import android.view.View;

import com.cysania.cola.R;
import com.cysania.cola.dialog.UpdateDialog;
import com.cysania.cola.service.UpdateService;

class UpdateNowListener implements View.OnClickListener {
    final UpdateChecker updateChecker;

    private final UpdateDialog dialog;
    private final String url;
    private final String version;

    UpdateNowListener(UpdateChecker updateChecker, UpdateDialog dialog, String url, String version) {
        this.updateChecker = updateChecker;
        this.dialog = dialog;
        this.url = url;
        this.version = version;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // Uses the checker's context, which its constructor requires to be an Activity.
        Intent i = new Intent(updateChecker.context, UpdateService.class);
        i.putExtra("titleId", R.string.app_name);
        i.putExtra("url", url);
        i.putExtra("version", version);
        updateChecker.context.startService(i);
    }
}
