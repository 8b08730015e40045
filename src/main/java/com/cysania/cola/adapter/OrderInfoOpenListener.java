/*
 * Opens a web page with order information for a prize record. The record type picks the URL
 * (cardUrl for types 1 and 2, addressUrl otherwise), a fixed path is appended, and
 * MyApplication.is_x5 chooses between WebX5Act and WebAct.
 */
package com.cysania.cola.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.activity.WebAct;
import com.cysania.cola.activity.WebX5Act;
import com.cysania.cola.response.WinRecord;

class OrderInfoOpenListener implements View.OnClickListener {

    final PrizeRecordAdapter adapter;
    private final int type;
    private final WinRecord record;

    OrderInfoOpenListener(PrizeRecordAdapter adapter, int type, WinRecord record) {
        this.adapter = adapter;
        this.type = type;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        String url;
        if (1 == type || 2 == type) {
            url = record.cardUrl;
        } else {
            url = record.addressUrl;
        }
        // A null or empty URL makes the click do nothing.
        if (!TextUtils.isEmpty(url)) {
            // The path is appended with no separator, so a base of "abc/" becomes
            // "abc/show_order/1".
            url = new StringBuilder(url).
                    append("show_order/1").toString();
            Intent intent = new Intent();
            if (MyApplication.is_x5) {
                intent.setClass(adapter.context, WebX5Act.class);
            } else {
                intent.setClass(adapter.context, WebAct.class);
            }
            Bundle bundle = new Bundle();
            bundle.putString("name", MyApplication.string(R.string.order_information));
            bundle.putString("url", url);
            // The web screen always receives type 2 here, whatever this.type holds.
            bundle.putInt("type", 2);
            intent.putExtras(bundle);
            ((Activity) adapter.context).startActivityForResult(intent, 100);
        }
    }
}
