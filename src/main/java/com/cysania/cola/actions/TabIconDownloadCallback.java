/*
 * Completes TabBarController's icon download. On success it takes the saved file from the response
 * and passes its path to splitTabImage. Progress goes to the base class, and a failure is ignored,
 * leaving tabIcons unchanged.
 */
package com.cysania.cola.actions;

import com.b.a.d.c;
import com.b.a.e.a.d;
import com.b.a.e.e;

import java.io.File;

class TabIconDownloadCallback extends d<File> {

	final TabBarController tabBar;

	TabIconDownloadCallback(TabBarController tabBar) {
		this.tabBar = tabBar;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}

	@Override
	public void onSuccess(e<File> response) {
		File file = response.a;
		String saveFile = file.getPath();
		tabBar.splitTabImage(saveFile);
	}

	@Override
	public void onFailure(c error, String msg) {

	}

}
