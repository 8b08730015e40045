/*
 * Opens BaskSingleAct in modify mode for the record behind a tapped row, filled from its
 * BaskShareBean, and waits for a result under request code 100. The adapter's context must be an
 * Activity, since the start call casts it; the result comes back to that Activity's
 * onActivityResult.
 */
package com.cysania.cola.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cysania.cola.activity.BaskSingleAct;
import com.cysania.cola.bean.BaskShareBean;

class BaskRecordEditListener implements View.OnClickListener {
    private final BaskShareBean share;
    final BaskRecordAdapter adapter;

    BaskRecordEditListener(BaskRecordAdapter adapter, BaskShareBean share) {
        this.adapter = adapter;
        this.share = share;
    }

    @Override
    public void onClick(View v) {
        // 修改晒单信息
        Intent intent = new Intent(adapter.context, BaskSingleAct.class);
        Bundle bundle = new Bundle();
        // The bean's pid goes under order_id here, while BaskShareEditListener sends getId under
        // the same key.
        bundle.putString("order_id", share.getPid());// 订单id
        bundle.putBoolean("is_modify", true);
        bundle.putString("title", share.getTitle()); // 商品标题

        bundle.putString("reason", share.getErr_info());

        intent.putExtras(bundle);
        ((Activity) adapter.context).startActivityForResult(intent, 100);
    }
}
