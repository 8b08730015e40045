/*
 * Runs queued messages for the home screen. Every message hides the progress bar first. Only code
 * 4 does more: it hides the retry layout and prompt text, redraws the goods grid and shows the
 * no-more toast.
 */
package com.cysania.cola.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;

class HomeFirstHandler extends Handler {
	final HomeFirstFragment homeFirstFragment;

	HomeFirstHandler(HomeFirstFragment fragment) {
		homeFirstFragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// This runs before the switch, so even unknown codes end the progress display.
		homeFirstFragment.progressBar.setVisibility(View.GONE);
		switch (msg.what) {
		case 4:
			homeFirstFragment.refreshLayout.setVisibility(View.GONE);
			homeFirstFragment.promptText.setVisibility(View.GONE);
			homeFirstFragment.goodsAdapter.notifyDataSetChanged();
			ToastUtil.showRes(R.string.no_more);
			break;
		}
	}
}
