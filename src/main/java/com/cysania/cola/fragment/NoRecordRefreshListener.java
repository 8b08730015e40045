/*
 * Pages the winning-record list from pull-to-refresh and load-more. Both paths guard on the
 * fragment's shared loading flag. Every request also sends the fragment's dataKey, and the result
 * goes to its callback.
 */
package com.cysania.cola.fragment;

import com.cysania.cola.api.ApiRequester;
import com.rensafen.common.callback.RefreshListener;

class NoRecordRefreshListener implements RefreshListener {

	final BaskNoRecordFragment noRecordFragment;

	NoRecordRefreshListener(BaskNoRecordFragment fragment) {
		noRecordFragment = fragment;
	}

	public void onRefresh() {
		if (!noRecordFragment.loading) {
			noRecordFragment.pageNumber = 1;
			noRecordFragment.loading = true;
			noRecordFragment.refreshing = true;
			ApiRequester.recordMiaoshaoShow(noRecordFragment.pageNumber, noRecordFragment.dataKey,
					noRecordFragment.callback);
		}
	}

	public void onLoadMore() {
		// A hasMore of 0 means no more pages. Rather than sending a request, the handler gets
		// message 0.
		if (noRecordFragment.hasMore != 0) {
			if (!noRecordFragment.loading) {
				// The page number is raised before the request is sent, for example from 1 to 2.
				noRecordFragment.pageNumber++;
				noRecordFragment.loading = true;
				ApiRequester.recordMiaoshaoShow(noRecordFragment.pageNumber, noRecordFragment.dataKey,
						noRecordFragment.callback);
			}
			return;
		} else {
			noRecordFragment.handler.sendEmptyMessage(0);
			return;
		}
	}

}
