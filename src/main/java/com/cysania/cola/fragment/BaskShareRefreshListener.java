/*
 * Pages the share list from pull-to-refresh and load-more. Both paths guard on the fragment's
 * shared loading flag and call getYungouBuyRecords with a null second argument. The fragment's
 * callback clears the flag when the request ends.
 */
package com.cysania.cola.fragment;

import com.cysania.cola.api.ApiRequester;
import com.rensafen.common.callback.RefreshListener;

class BaskShareRefreshListener implements RefreshListener {

	final BaskShareFragment baskShareFragment;

	BaskShareRefreshListener(BaskShareFragment fragment) {
		baskShareFragment = fragment;
	}

	public void onRefresh() {
		if (!baskShareFragment.loading) {
			baskShareFragment.pageNumber = 1;
			baskShareFragment.loading = true;
			baskShareFragment.refreshing = true;
			ApiRequester.getYungouBuyRecords(baskShareFragment.pageNumber, null, baskShareFragment.callback);
		}
	}

	public void onLoadMore() {
		// When hasMore is 0, no request is made. Instead, the handler's message 0 ends the spinner
		// and shows the no-more toast.
		if (baskShareFragment.hasMore != 0) {
			if (!baskShareFragment.loading) {
				// The page number is raised before the request, for example from 4 to 5. On
				// failure the callback resets it to page.
				baskShareFragment.pageNumber++;
				baskShareFragment.loading = true;
				ApiRequester.getYungouBuyRecords(baskShareFragment.pageNumber, null, baskShareFragment.callback);
			}
			return;
		} else {
			baskShareFragment.handler.sendEmptyMessage(0);
			return;
		}
	}

}
