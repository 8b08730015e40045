/*
 * Pull-to-refresh callbacks for LatestAnnouncedFragment. A refresh resets to page 1 with
 * needsClear set, and load-more advances the page only while more is nonzero.
 */
package com.cysania.cola.fragment;

import com.rensafen.common.callback.RefreshListener;

class LatestAnnouncedRefreshListener implements RefreshListener {
    final LatestAnnouncedFragment fragment;

    LatestAnnouncedRefreshListener(LatestAnnouncedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.page = 1;
        fragment.needsClear = true;
        fragment.requestData();
    }

    @Override
    public void onLoadMore() {
        if (fragment.more != 0) {
            fragment.page++;
            fragment.requestData();
        } else {
            // With no further pages, message 0 makes the handler end the refresh state and show
            // the toast.
            fragment.handler.sendEmptyMessage(0);
        }
    }
}
