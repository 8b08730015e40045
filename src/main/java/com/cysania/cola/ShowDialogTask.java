/*
 * Shows the activity's loading dialog; createDlg posts it to the main-thread handler.
 */
package com.cysania.cola;

class ShowDialogTask implements Runnable {
	final BaseActivity activity;

	ShowDialogTask(BaseActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void run() {
		activity.mLoadDialog.show();
	}

}
