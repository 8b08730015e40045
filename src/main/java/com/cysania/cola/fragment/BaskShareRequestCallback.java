/*
 * Receives the share list's page responses. On success the fragment applies paging and shows the
 * result. On an error status or a transport failure, pageNumber is rolled back, refreshing is
 * cleared, and the retry view appears if the list is empty. All paths hide the animation, complete
 * the list refresh and clear loading, which lets the refresh listener send again.
 */
package com.cysania.cola.fragment;

import android.view.View;

import com.cysania.cola.ToastUtil;
import com.cysania.cola.api.RequestCallback;
import com.cysania.cola.response.PageResult;

class BaskShareRequestCallback extends RequestCallback<String> {

	final BaskShareFragment baskShareFragment;

	BaskShareRequestCallback(BaskShareFragment fragment, boolean flag) {
		super(flag);
		baskShareFragment = fragment;
	}

	public void onResult(PageResult pageresult) {
		if(pageresult.status.succeed){
			baskShareFragment.applyPaging(pageresult);
			baskShareFragment.showResult(pageresult);
		}else{
			ToastUtil.show(pageresult.status.errorDesc);
			// Restores the last good page, so a failed load-more for page 5 after page 4 leaves
			// pageNumber at 4.
			baskShareFragment.pageNumber = baskShareFragment.page;
			baskShareFragment.refreshing = false;
			// The retry view appears only when nothing is shown yet. A list that already has items
			// keeps them.
			if (baskShareFragment.items.size()==0) {
				baskShareFragment.mll_refresh.setVisibility(View.VISIBLE);
			}
		}
		baskShareFragment.miv_animation.setVisibility(View.GONE);
		baskShareFragment.mListView.onRefreshComplete();
		baskShareFragment.loading = false;
	}

	public void onFailure(com.b.a.d.c error, String msg) {
		baskShareFragment.miv_animation.setVisibility(View.GONE);
		baskShareFragment.mListView.onRefreshComplete();
		baskShareFragment.pageNumber = baskShareFragment.page;
		baskShareFragment.refreshing = false;
		if (baskShareFragment.items.size()==0) {
			baskShareFragment.mll_refresh.setVisibility(View.VISIBLE);
		}
		baskShareFragment.loading = false;
	}

}
