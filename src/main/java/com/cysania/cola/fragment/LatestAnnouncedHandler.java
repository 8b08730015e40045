/*
 * Main-thread message handler for LatestAnnouncedFragment. Message 0 ends the refresh, redraws the
 * adapter and shows the no_more toast. Message 10025 reloads page 1 with needsClear set.
 */
package com.cysania.cola.fragment;

import android.os.Handler;
import android.os.Message;

import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;

class LatestAnnouncedHandler extends Handler {
    final LatestAnnouncedFragment fragment;

    LatestAnnouncedHandler(LatestAnnouncedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // The refresh listener's onLoadMore sends this when more is 0.
            case 0:
                fragment.gridView.onRefreshComplete();
                fragment.adapter.notifyDataSetChanged();
                ToastUtil.show(R.string.no_more);
                break;
            // sent when a countdown has finished
            case 10025:
                fragment.page = 1;
                fragment.needsClear = true;
                fragment.requestData();
                break;
        }
    }
}
