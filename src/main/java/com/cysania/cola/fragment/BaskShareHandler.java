/*
 * Message 0 is sent by the share list's load-more when hasMore is 0. It ends the refresh indicator
 * and shows the no-more toast; other codes do nothing.
 */
package com.cysania.cola.fragment;

import android.os.Handler;
import android.os.Message;

import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;

class BaskShareHandler extends Handler {

	final BaskShareFragment baskShareFragment;

	BaskShareHandler(BaskShareFragment fragment) {
		baskShareFragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			baskShareFragment.mListView.onRefreshComplete();
			ToastUtil.showRes(R.string.no_more);
			break;
		}
	}
}
