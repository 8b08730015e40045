/*
 * Handles two messages on the looper of the thread that created it. 10025 restarts loading from
 * page 1, and 0 ends the pull-to-refresh, redraws the list and shows a no-more-data toast.
 */
package com.cysania.cola.fragment;

import android.os.Handler;
import android.os.Message;

import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;

class SecRecordHandler extends Handler {

    SecRecordHandler(SecRecordFragment f) {
        fragment = f;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10025:
                fragment.page = 1;
                fragment.loading = true;
                fragment.loadRecords();
                break;

            case 0:

                fragment.listView.onRefreshComplete();
                fragment.adapter.notifyDataSetChanged();
                ToastUtil.show(R.string.no_more);
                break;
            // All other message codes are ignored.
            default:
                break;
        }
    }

    private final SecRecordFragment fragment;

}
