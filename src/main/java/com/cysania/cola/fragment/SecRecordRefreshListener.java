/*
 * Drives SecRecordFragment's paging from list gestures: refresh restarts at page 1 with loading
 * set, and load-more steps page forward only while more is non-zero.
 */
package com.cysania.cola.fragment;

import com.rensafen.common.callback.RefreshListener;

class SecRecordRefreshListener implements RefreshListener {

	final SecRecordFragment fragment;
	
	SecRecordRefreshListener(SecRecordFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh() {
		fragment.page = 1;
		fragment.loading = true;
		fragment.loadRecords();
	}

	@Override
	public void onLoadMore() {
		if (fragment.more != 0) {
			fragment.page++;
			fragment.loadRecords();
		} else
			fragment.handler.sendEmptyMessage(0);
	}

}
