/*
 * Fragment base that keeps its host activity from onAttach and shows or hides one lazily built,
 * non-cancelable loading dialog for it. Both dialog methods cast activity to Activity, so the
 * fragment must be attached.
 */
package com.rensafen.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.rensafen.common.widget.LoadingDialog;

public class BaseFragment extends Fragment{
	private LoadingDialog loadingDialog = null;
	//正在使用的activity
	public Context activity = null;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	public void dismissLoadingDialog() {
		if (loadingDialog != null) {
			// When the activity is finishing, the dialog is left as it is.
			if (!((Activity)activity).isFinishing()){
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		}
	}
	
	public void showLoadingDialog() {
		// Hiding first, then returning if the activity is finishing, means the dialog is only
		// shown over a live activity.
		dismissLoadingDialog();
		if(this == null || ((Activity)activity).isFinishing()){
			return;
		}
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(activity);
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		}
	}
	public void startIntent(Intent intent) {
		startActivity(intent);
	}

	public String getString2(int res_id){
		return activity.getResources().getString(res_id);
	}
}
