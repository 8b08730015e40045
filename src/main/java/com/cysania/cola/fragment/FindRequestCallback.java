package com.cysania.cola.fragment;

import com.cysania.cola.ToastUtil;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.image.BaseRequest;

class FindRequestCallback extends BaseRequest<String> {

	final FindFragment findFragment;

	FindRequestCallback(FindFragment fragment) {
		findFragment = fragment;
	}

	public void onResult(ResponseBean responsebean) {
		findFragment.progressBar.setVisibility(8);
		if (responsebean.getStatus().isSucceed()) {
			findFragment.parseDiscoveries(responsebean.getData());
			findFragment.refreshLayout.setVisibility(4);
			return;
		}
		ToastUtil.show(responsebean.getStatus().getErrorDesc());
		int count = findFragment.discoveries.size();
		if (count == 0) {
			findFragment.refreshLayout.setVisibility(0);
			findFragment.promptView.setVisibility(4);
			return;
		} else {
			findFragment.refreshLayout.setVisibility(4);
			return;
		}
	}

	public void onFailure(com.b.a.d.c requesterror, String s) {
		findFragment.progressBar.setVisibility(8);
		int count = findFragment.discoveries.size();
		if (count == 0) {
			findFragment.refreshLayout.setVisibility(0);
			findFragment.promptView.setVisibility(4);
			return;
		} else {
			findFragment.refreshLayout.setVisibility(4);
			return;
		}
	}

}
