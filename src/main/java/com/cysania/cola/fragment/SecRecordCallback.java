/*
 * Handles a paged record reply for SecRecordFragment. Every outcome hides the progress bar and
 * completes the list refresh. A succeeded status then goes to updatePagination and showRecords. A
 * failed status or a network failure sets page back to count, clears loading and shows
 * refreshLayout while no records are held.
 */
package com.cysania.cola.fragment;

import android.view.View;

import com.cysania.cola.ToastUtil;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.image.BaseRequest;

class SecRecordCallback extends BaseRequest<String> {
	
	final SecRecordFragment fragment;
	
	SecRecordCallback(SecRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(ResponseBean bean) {
		fragment.progressBar.setVisibility(View.GONE);
		fragment.listView.onRefreshComplete();
		if (bean.getStatus().isSucceed()) {
			fragment.updatePagination(bean);
			fragment.showRecords(bean);
		} else {
			fragment.page = fragment.count;
			fragment.loading = false;
			if (fragment.records.size() == 0)
				fragment.refreshLayout.setVisibility(View.VISIBLE);
			// The error text is shown only for a failed status; a network failure passes without a
			// toast.
			ToastUtil.show(bean.getStatus().getErrorDesc());
		}
	}

	@Override
	public void onFailure(com.b.a.d.c error, String msg) {
		fragment.page = fragment.count;
		fragment.loading = false;
		fragment.progressBar.setVisibility(View.GONE);
		if (fragment.records.size() == 0)
			fragment.refreshLayout.setVisibility(View.VISIBLE);
		fragment.listView.onRefreshComplete();
	}

}
