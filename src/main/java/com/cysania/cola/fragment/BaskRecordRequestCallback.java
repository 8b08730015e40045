/*
 * Receives the record list's page responses. On success the result goes to the fragment for paging
 * and display. An error status or a transport failure rolls pageNumber back and, if nothing is
 * loaded yet, shows the retry view. Every path ends the same way: it hides the animation,
 * completes the list refresh, clears loading, dismisses the loading dialog and calls setupRefresh,
 * so the refresh listener can start the next request.
 */
package com.cysania.cola.fragment;

import android.view.View;

import com.cysania.cola.ToastUtil;
import com.cysania.cola.api.RequestCallback;
import com.cysania.cola.response.PageResult;

class BaskRecordRequestCallback extends RequestCallback<String> {

	final BaskRecordFragment baskRecordFragment;

	BaskRecordRequestCallback(BaskRecordFragment fragment, boolean flag) {
		super(flag);
		baskRecordFragment = fragment;
	}

	public void onResult(PageResult pageresult) {
		if (pageresult.status.succeed) {
			baskRecordFragment.applyPaging(pageresult);
			baskRecordFragment.showResult(pageresult);
		} else {

			ToastUtil.show(pageresult.status.errorDesc);
			// If page holds 2, a failed request for page 3 resets pageNumber to 2, so the next
			// load-more asks for page 3 again.
			baskRecordFragment.pageNumber = baskRecordFragment.page;
			baskRecordFragment.refreshing = false;
			// When the list is empty, the retry view takes the place of the no-record view. When
			// it holds items, the list is left as it was.
			if (baskRecordFragment.items.size()==0) {
				baskRecordFragment.mll_refresh.setVisibility(View.VISIBLE);
				baskRecordFragment.mll_norecord.setVisibility(View.INVISIBLE);
			}
		}
		baskRecordFragment.miv_animation.setVisibility(View.GONE);
		baskRecordFragment.mListView.onRefreshComplete();
		baskRecordFragment.loading = false;
		baskRecordFragment.dismissLoadingDialog();
		baskRecordFragment.setupRefresh();
	}

	public void onFailure(com.b.a.d.c error, String msg) {
		baskRecordFragment.miv_animation.setVisibility(View.GONE);
		baskRecordFragment.mListView.onRefreshComplete();
		baskRecordFragment.pageNumber = baskRecordFragment.page;
		baskRecordFragment.refreshing = false;
		if (baskRecordFragment.items.size()==0) {
			baskRecordFragment.mll_refresh.setVisibility(View.VISIBLE);
			baskRecordFragment.mll_norecord.setVisibility(View.INVISIBLE);
		}
		baskRecordFragment.loading = false;
		baskRecordFragment.dismissLoadingDialog();
		baskRecordFragment.setupRefresh();
	}
}
