/*
 * Main-thread handler for LatestSecFragment's paging toasts, periodic reloads, kind label and tab
 * colours. Message 0 ends the refresh with the no_more toast. Message 1 reloads page 1 when
 * MainActivity.jz is 2 and otherwise checks again in 50 seconds. Message 2 sets the kind text from
 * the bundle's "kind" string. Messages 3, 4 and 5 colour the kind, popularity or surplus text
 * tab_red1 and the other two my_lightgray3.
 */
package com.cysania.cola.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.activity.MainActivity;
import com.cysania.cola.ToastUtil;

class LatestSecHandler extends Handler {
    final LatestSecFragment fragment;

    LatestSecHandler(LatestSecFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                fragment.gridView.onRefreshComplete();
                fragment.adapter.notifyDataSetChanged();
                ToastUtil.show(R.string.no_more);
                break;
            case 1:
                // The result callback posts message 1 30 s after a successful load and 10 s after
                // a request failure, so while jz stays 2 the list keeps reloading. While jz is not
                // 2, this case reposts itself every 50 s.
                if (2 == MainActivity.jz) {
                    fragment.page = 1;
                    fragment.needsClear = true;
                    fragment.requestList();
                } else {
                    fragment.handler.sendEmptyMessageDelayed(1, 50 * 1000);
                }
                break;
            case 2:
                Bundle bundle = msg.getData();
                String kindTitle = bundle.getString("kind");
                fragment.kindText.setText(kindTitle);
                break;
            case 3:
                fragment.kindText.setTextColor(MyApplication.sResource.getColor(R.color.tab_red1));
                fragment.popularityText.setTextColor(MyApplication.sResource.getColor(R.color.my_lightgray3));
                fragment.surplusText.setTextColor(MyApplication.sResource.getColor(R.color.my_lightgray3));
                break;
            case 4:
                fragment.kindText.setTextColor(MyApplication.sResource.getColor(R.color.my_lightgray3));
                fragment.popularityText.setTextColor(MyApplication.sResource.getColor(R.color.tab_red1));
                fragment.surplusText.setTextColor(MyApplication.sResource.getColor(R.color.my_lightgray3));
                break;
            case 5:
                fragment.kindText.setTextColor(MyApplication.sResource.getColor(R.color.my_lightgray3));
                fragment.popularityText.setTextColor(MyApplication.sResource.getColor(R.color.my_lightgray3));
                fragment.surplusText.setTextColor(MyApplication.sResource.getColor(R.color.tab_red1));
                break;
            default:
                break;
        }
    }
}
