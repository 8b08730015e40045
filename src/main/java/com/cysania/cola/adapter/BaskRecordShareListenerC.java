/*
 * Opens a record's share link in an in-app web page on tap, using WebX5Act when
 * MyApplication.is_x5 is set and WebAct otherwise, started from the adapter's context.
 */
package com.cysania.cola.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cysania.cola.MyApplication;
import com.cysania.cola.activity.WebAct;
import com.cysania.cola.activity.WebX5Act;
import com.cysania.cola.bean.BaskShareBean;

class BaskRecordShareListenerC implements View.OnClickListener {
    private final BaskShareBean share;
    final BaskRecordAdapter adapter;

    BaskRecordShareListenerC(BaskRecordAdapter adapter, BaskShareBean share) {
        this.adapter = adapter;
        this.share = share;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens for a null or empty URL, since TextUtils.isEmpty returns true for both.
        if (!TextUtils.isEmpty(share.getUrl())) {
            Intent intent = new Intent();
            if (MyApplication.is_x5) {
                intent.setClass(adapter.context, WebX5Act.class);
            } else {
                intent.setClass(adapter.context, WebAct.class);
            }

            Bundle bundle = new Bundle();
            // The page receives a fixed title under name, the URL under url and 2 under type.
            bundle.putString("name", "晒单分享");
            bundle.putString("url", share.getUrl());
            bundle.putInt("type", 2);
            intent.putExtras(bundle);
            adapter.context.startActivity(intent);
        }
    }
}
