/*
 * Runs when load-more on the record list finds no later page. Message 0 ends the list's refresh
 * indicator and shows the no-more toast. Any other message code is ignored.
 */
package com.cysania.cola.fragment;

import android.os.Handler;
import android.os.Message;

import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;

class BaskRecordHandler extends Handler {

	final BaskRecordFragment baskRecordFragment;

	BaskRecordHandler(BaskRecordFragment fragment) {
		baskRecordFragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			baskRecordFragment.mListView.onRefreshComplete();
			ToastUtil.showRes(R.string.no_more);
			break;
		}
	}
}
