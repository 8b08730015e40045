/*
 * Pages the record list from pull-to-refresh and load-more. Both paths check and set the
 * fragment's shared loading flag, so only one request runs at a time. Both report to the
 * fragment's callback, which clears the flag when the request ends.
 */
package com.cysania.cola.fragment;

import com.cysania.cola.api.ApiRequester;
import com.rensafen.common.callback.RefreshListener;

class BaskRecordRefreshListener implements RefreshListener {

	final BaskRecordFragment baskRecordFragment;

	BaskRecordRefreshListener(BaskRecordFragment fragment) {
		baskRecordFragment = fragment;
	}

	public void onRefresh() {
		if (!baskRecordFragment.loading) {
			baskRecordFragment.pageNumber = 1;
			baskRecordFragment.loading = true;
			baskRecordFragment.refreshing = true;
			ApiRequester.recordYungouShow(baskRecordFragment.pageNumber,
					baskRecordFragment.callback);
		}
	}

	public void onLoadMore() {
		// A hasMore of 0 means no later page exists. Instead of sending a request, message 0 to
		// the handler ends the spinner and shows the no-more toast.
		if (baskRecordFragment.hasMore != 0) {
			if (!baskRecordFragment.loading) {
				// The page number is raised before the request, for example from 2 to 3. If the
				// request fails, the callback rolls it back to page.
				baskRecordFragment.pageNumber++;
				baskRecordFragment.loading = true;
				ApiRequester.recordYungouShow(baskRecordFragment.pageNumber,
						baskRecordFragment.callback);
			}
			return;
		} else {
			baskRecordFragment.handler.sendEmptyMessage(0);
			return;
		}
	}

}
