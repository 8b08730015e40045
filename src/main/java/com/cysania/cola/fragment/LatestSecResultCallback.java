/*
 * Handles the LatestSecFragment list response and schedules the periodic reload. On success it
 * parses the pagination and the response, then posts message 1 after 30 seconds; a request failure
 * posts it after 10 seconds. A failed status and a request failure both reset page to count and
 * clear needsClear. Both also show the refresh layout only when items is empty.
 */
package com.cysania.cola.fragment;

import android.view.View;

import com.cysania.cola.ToastUtil;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.image.BaseRequest;

class LatestSecResultCallback extends BaseRequest<String> {
    final LatestSecFragment fragment;

    LatestSecResultCallback(LatestSecFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ResponseBean responseBean) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.gridView.onRefreshComplete();
        if (responseBean.getStatus().isSucceed()) {
            fragment.parsePagination(responseBean);
            fragment.handleResponse(responseBean);
            fragment.handler.sendEmptyMessageDelayed(1, 30 * 1000);
        } else {
            fragment.page = fragment.count;
            fragment.needsClear = false;
            if (fragment.items.size() == 0) {
                fragment.refreshLayout.setVisibility(View.VISIBLE);
            }
            ToastUtil.show(responseBean.getStatus().getErrorDesc());
        }
    }

    @Override
    public void onFailure(com.b.a.d.c error, String msg) {
        fragment.handler.sendEmptyMessageDelayed(1, 10 * 1000);
        fragment.page = fragment.count;
        fragment.needsClear = false;
        fragment.progressBar.setVisibility(View.GONE);
        if (fragment.items.size() == 0) {
            fragment.refreshLayout.setVisibility(View.VISIBLE);
        }
        fragment.gridView.onRefreshComplete();
    }
}
