/*
 * Handles messages for a HomePageFragment. Message 0 redraws the goods adapter and shows the
 * no_more toast, and every other what value is ignored.
 */
package com.cysania.cola.fragment;

import android.os.Handler;
import android.os.Message;

import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;

class HomePageHandler extends Handler {

    final HomePageFragment fragment;

    HomePageHandler(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                fragment.goodsAdapter.notifyDataSetChanged();
                ToastUtil.show(R.string.no_more);
                break;
        }
    }
}
