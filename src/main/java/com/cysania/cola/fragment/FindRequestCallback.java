/*
 * Handles the find screen's response. It always hides the progress bar. On success it parses the
 * returned discoveries and hides the retry layout. On an error status or a failure, it shows the
 * retry layout only when no discoveries are held yet.
 */
package com.cysania.cola.fragment;

import android.view.View;

import com.cysania.cola.ToastUtil;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.image.BaseRequest;

class FindRequestCallback extends BaseRequest<String> {

	final FindFragment findFragment;

	FindRequestCallback(FindFragment fragment) {
		findFragment = fragment;
	}

	public void onResult(ResponseBean bean) {
		findFragment.progressBar.setVisibility(View.GONE);
		// On success, bean.getData() goes to parseDiscoveries and the method returns before the
		// error handling below.
		if (bean.getStatus().isSucceed()) {
			findFragment.parseDiscoveries(bean.getData());
			findFragment.refreshLayout.setVisibility(View.INVISIBLE);
			return;
		}
		ToastUtil.show(bean.getStatus().getErrorDesc());
		int count = findFragment.discoveries.size();
		// With zero discoveries, the retry layout replaces the prompt view. With one or more, the
		// loaded discoveries stay visible and the retry layout is hidden.
		if (count == 0) {
			findFragment.refreshLayout.setVisibility(View.VISIBLE);
			findFragment.promptView.setVisibility(View.INVISIBLE);
			return;
		} else {
			findFragment.refreshLayout.setVisibility(View.INVISIBLE);
			return;
		}
	}

	/**
	 * Behaves like the error branch of onResult, except that no toast is shown.
	 */
	public void onFailure(com.b.a.d.c error, String msg) {
		findFragment.progressBar.setVisibility(View.GONE);
		int count = findFragment.discoveries.size();
		if (count == 0) {
			findFragment.refreshLayout.setVisibility(View.VISIBLE);
			findFragment.promptView.setVisibility(View.INVISIBLE);
			return;
		} else {
			findFragment.refreshLayout.setVisibility(View.INVISIBLE);
			return;
		}
	}

}
