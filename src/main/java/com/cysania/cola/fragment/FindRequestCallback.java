package com.cysania.cola.fragment;

import android.view.View;

import com.cysania.cola.ToastUtil;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.image.BaseRequest;

class FindRequestCallback extends BaseRequest<String> {

	final FindFragment findFragment;

	FindRequestCallback(FindFragment fragment) {
		findFragment = fragment;
	}

	public void onResult(ResponseBean responsebean) {
		findFragment.progressBar.setVisibility(View.GONE);
		if (responsebean.getStatus().isSucceed()) {
			findFragment.parseDiscoveries(responsebean.getData());
			findFragment.refreshLayout.setVisibility(View.INVISIBLE);
			return;
		}
		ToastUtil.show(responsebean.getStatus().getErrorDesc());
		int count = findFragment.discoveries.size();
		if (count == 0) {
			findFragment.refreshLayout.setVisibility(View.VISIBLE);
			findFragment.promptView.setVisibility(View.INVISIBLE);
			return;
		} else {
			findFragment.refreshLayout.setVisibility(View.INVISIBLE);
			return;
		}
	}

	public void onFailure(com.b.a.d.c requesterror, String s) {
		findFragment.progressBar.setVisibility(View.GONE);
		int count = findFragment.discoveries.size();
		if (count == 0) {
			findFragment.refreshLayout.setVisibility(View.VISIBLE);
			findFragment.promptView.setVisibility(View.INVISIBLE);
			return;
		} else {
			findFragment.refreshLayout.setVisibility(View.INVISIBLE);
			return;
		}
	}

}
