/*
 * Reacts to taps on the record fragment's refresh row by swapping the row for the loading
 * animation, setting its loading and refreshing flags, and fetching page one.
 */
package com.cysania.cola.fragment;

import android.view.View;

import com.cysania.cola.R;
import com.cysania.cola.api.ApiRequester;

class BaskRecordClickListener implements android.view.View.OnClickListener {
	final BaskRecordFragment baskRecordFragment;

	BaskRecordClickListener(BaskRecordFragment fragment) {
		baskRecordFragment = fragment;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_sec_content_refresh:
			baskRecordFragment.mll_refresh.setVisibility(View.GONE);
			baskRecordFragment.miv_animation.setVisibility(View.VISIBLE);
			baskRecordFragment.loading = true;
			baskRecordFragment.refreshing = true;
			// Paging restarts at 1 before the request reads pageNumber, so the reload begins from
			// the first page.
			baskRecordFragment.pageNumber = 1;
			ApiRequester.recordYungouShow(baskRecordFragment.pageNumber, baskRecordFragment.callback);
			break;
		}
	}
}
