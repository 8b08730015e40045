package com.cysania.cola.fragment;

import android.os.Handler;
import android.os.Message;

import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;

class HomeFirstHandler extends Handler {
	final HomeFirstFragment homeFirstFragment;

	HomeFirstHandler(HomeFirstFragment fragment) {
		homeFirstFragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		homeFirstFragment.progressBar.setVisibility(8);
		switch (msg.what) {
		case 4:
			homeFirstFragment.refreshLayout.setVisibility(8);
			homeFirstFragment.promptText.setVisibility(8);
			homeFirstFragment.goodsAdapter.notifyDataSetChanged();
			ToastUtil.showRes(R.string.no_more);
			break;
		}
	}
}
