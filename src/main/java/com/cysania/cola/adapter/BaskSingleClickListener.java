/*
 * Starts BaskSingleAct for result with request code 100 when the view is clicked. It passes the
 * record's id as order_id, is_modify as false, and the title text. The adapter's context is cast
 * to Activity, so the adapter must have been built with an Activity context.
 */
package com.cysania.cola.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cysania.cola.activity.BaskSingleAct;
import com.cysania.cola.bean.WinRecordBean;

class BaskSingleClickListener implements View.OnClickListener {
    final BaskNoRecordAdapter adapter;
    private final WinRecordBean bean;
    private final StringBuilder title;

    BaskSingleClickListener(BaskNoRecordAdapter adapter, WinRecordBean bean, StringBuilder title) {
        this.adapter = adapter;
        this.bean = bean;
        this.title = title;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, BaskSingleAct.class);
        Bundle bundle = new Bundle();
        bundle.putString("order_id", bean.getId());
        bundle.putBoolean("is_modify", false);
        // The builder is read only at click time, so whatever text it holds at that moment is what
        // gets sent.
        bundle.putString("title", title.toString());
        intent.putExtras(bundle);
        ((Activity) adapter.context).startActivityForResult(intent, 100);
    }
}
