/*
 * Opens the web page attached to a shared-order entry when its row is clicked, choosing between
 * two web activities by the global MyApplication.is_x5 flag. The owning adapter supplies the
 * context that is used both to build the intent and to start it.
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

class BaskShareClickListener implements View.OnClickListener {
    final BaskShareAdapter adapter;
    private final BaskShareBean bean;

    BaskShareClickListener(BaskShareAdapter adapter, BaskShareBean share) {
        this.adapter = adapter;

        this.bean = share;
    }

    @Override
    public void onClick(View arg0) {
        // An entry whose URL is null or empty does nothing on click, and no activity starts.
        if (!TextUtils.isEmpty(bean.getUrl())) {
            Intent intent = new Intent();
            if (MyApplication.is_x5) {
                intent.setClass(adapter.context, WebX5Act.class);
            } else {
                intent.setClass(adapter.context, WebAct.class);
            }
            Bundle bundle = new Bundle();
            bundle.putString("name", "晒单分享");
            bundle.putString("url", bean.getUrl());
            bundle.putInt("type", 2);
            intent.putExtras(bundle);
            adapter.context.startActivity(intent);
        }
    }


}
