/*
 * Pull-to-refresh callbacks for LatestSecFragment that call requestList. A refresh goes back to
 * page 1 with needsClear set; load-more increments page while more is nonzero and otherwise posts
 * message 0.
 */
package com.cysania.cola.fragment;

import com.rensafen.common.callback.RefreshListener;

class LatestSecRefreshListener implements RefreshListener {
    final LatestSecFragment fragment;

    LatestSecRefreshListener(LatestSecFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.page = 1;
        fragment.needsClear = true;
        fragment.requestList();
    }

    @Override
    public void onLoadMore() {
        if (fragment.more != 0) {
            fragment.page++;
            fragment.requestList();
        } else {
            fragment.handler.sendEmptyMessage(0);
        }
    }
}
