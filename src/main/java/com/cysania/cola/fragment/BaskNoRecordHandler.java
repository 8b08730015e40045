/*
 * Handles messages posted to a BaskNoRecordFragment. Message 0 ends the list's pull-to-refresh
 * state and shows the no_more toast, and any other what value does nothing.
 */
package com.cysania.cola.fragment;

import android.os.Handler;
import android.os.Message;

import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;

class BaskNoRecordHandler extends Handler {

    final BaskNoRecordFragment fragment;

    BaskNoRecordHandler(BaskNoRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                fragment.mListView.onRefreshComplete();
                ToastUtil.show(R.string.no_more);
                break;
        }
    }
}
