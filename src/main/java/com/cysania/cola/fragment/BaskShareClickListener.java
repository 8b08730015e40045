/*
 * Handles two taps on the share fragment: the refresh row swaps itself for the loading animation,
 * sets the loading and refreshing flags and requests page one of buy records, while the top button
 * scrolls the list back.
 */
package com.cysania.cola.fragment;

import android.view.View;

import com.cysania.cola.R;
import com.cysania.cola.api.ApiRequester;

class BaskShareClickListener implements android.view.View.OnClickListener {

	final BaskShareFragment baskShareFragment;

	BaskShareClickListener(BaskShareFragment fragment) {
		baskShareFragment = fragment;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_content_refresh:
			baskShareFragment.mll_refresh.setVisibility(View.GONE);
			baskShareFragment.miv_animation.setVisibility(View.VISIBLE);
			baskShareFragment.loading = true;
			baskShareFragment.refreshing = true;
			baskShareFragment.pageNumber = 1;
			ApiRequester.getYungouBuyRecords(baskShareFragment.pageNumber, null, baskShareFragment.callback);
			break;
		case R.id.bt_base_listview_top:
			// An offset of 0 leaves item 0 flush with the list's top edge.
			baskShareFragment.mListView.smoothScrollToPositionFromTop(0, 0);
			break;
		}
	}
}
