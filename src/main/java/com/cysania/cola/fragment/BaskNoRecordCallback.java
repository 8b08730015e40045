/*
 * Handles the reply to a paged record request for BaskNoRecordFragment. A succeeded status goes to
 * applyPaging and then showResult. A failed status or a network failure copies page back into
 * pageNumber and clears refreshing. If no records are held yet, it also shows the refresh layout
 * in place of the no-record layout. Both paths then hide the animation, complete the list refresh,
 * clear loading, dismiss the dialog and call setupRefresh.
 */
package com.cysania.cola.fragment;

import android.view.View;

import com.cysania.cola.ToastUtil;
import com.cysania.cola.api.RequestCallback;
import com.cysania.cola.response.PageResult;

class BaskNoRecordCallback extends RequestCallback<String> {
	
	final BaskNoRecordFragment fragment;
	
	BaskNoRecordCallback(BaskNoRecordFragment fragment, boolean showDlg) {
		super(showDlg);
		this.fragment = fragment;
	}

	@Override
	public void onResult(PageResult result) {
		if (result.status.succeed) {
			fragment.applyPaging(result);
			fragment.showResult(result);
		} else {
			// Only a failed status shows its error text; onFailure restores the same state without
			// a toast.
			ToastUtil.show(result.status.errorDesc);
			fragment.pageNumber = fragment.page;
			fragment.refreshing = false;
			if (fragment.records.size() == 0) {
				fragment.mll_refresh.setVisibility(View.VISIBLE);
				fragment.mll_norecord.setVisibility(View.INVISIBLE);
			}
		}
		// The animation, the list loading and the loading flag clear on every outcome, and
		// setupRefresh runs last.
		fragment.miv_animation.setVisibility(View.GONE);
		fragment.mListView.onRefreshComplete();
		fragment.loading = false;
		fragment.dismissLoadingDialog();
		fragment.setupRefresh();
	}

	@Override
	public void onFailure(com.b.a.d.c error, String msg) {
		fragment.miv_animation.setVisibility(View.GONE);
		fragment.mListView.onRefreshComplete();
		fragment.pageNumber = fragment.page;
		fragment.refreshing = false;
		if (fragment.records.size() == 0) {
			fragment.mll_refresh.setVisibility(View.VISIBLE);
			fragment.mll_norecord.setVisibility(View.INVISIBLE);
		}
		fragment.loading = false;
		fragment.dismissLoadingDialog();
		fragment.setupRefresh();
	}
}
