/*
 * When the FinishCallback fires, sets the given view to a fixed text and posts message 10025 to
 * SecRecordFragment's handler 100 ms later.
 */
package com.cysania.cola.fragment;

import android.widget.TextView;

import com.rensafen.common.callback.FinishCallback;

class LotteryOpeningListener implements FinishCallback {

	final SecRecordFragment fragment;
	
	LotteryOpeningListener(SecRecordFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onFinish(TextView view) {
		view.setText("正在开奖...");
		// Removing any pending 10025 first means repeated finishes leave one queued message, not
		// several.
		fragment.handler.removeMessages(10025);
		fragment.handler.sendEmptyMessageDelayed(10025, 100L);
	}

}
