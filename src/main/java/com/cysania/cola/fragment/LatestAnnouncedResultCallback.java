/*
 * Handles the latest-announced list response for LatestAnnouncedFragment. On success the
 * pagination is parsed before handleResponse runs. A failed status or a request failure resets
 * page to count and clears needsClear; it also shows the refresh layout when items is empty. Only
 * the failed status toasts its error text. Every path hides the progress bar, ends the grid
 * refresh and sets firstLoad.
 */
package com.cysania.cola.fragment;

import android.view.View;

import com.cysania.cola.ToastUtil;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.image.BaseRequest;

class LatestAnnouncedResultCallback extends BaseRequest<String> {
    final LatestAnnouncedFragment fragment;

    LatestAnnouncedResultCallback(LatestAnnouncedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ResponseBean responseBean) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.gridView.onRefreshComplete();
        if (responseBean.getStatus().isSucceed()) {
            fragment.parsePagination(responseBean);
            fragment.handleResponse(responseBean);
        } else {
            // For example, if count is 3 and a load-more of page 4 fails, page returns to 3, so
            // the next load-more asks for page 4 again.
            fragment.page = fragment.count;
            fragment.needsClear = false;
            fragment.progressBar.setVisibility(View.GONE);
            if (fragment.items.size() == 0) {
                fragment.refreshLayout.setVisibility(View.VISIBLE);
            }
            ToastUtil.show(responseBean.getStatus().getErrorDesc());
        }
        fragment.firstLoad = true;
    }

    @Override
    public void onFailure(com.b.a.d.c error, String msg) {
        fragment.page = fragment.count;
        fragment.needsClear = false;
        fragment.progressBar.setVisibility(View.GONE);
        if (fragment.items.size() == 0) {
            fragment.refreshLayout.setVisibility(View.VISIBLE);
        }
        fragment.gridView.onRefreshComplete();
        fragment.firstLoad = true;
    }
}
