/*
 * Opens BaskSingleAct in modify mode for a BaskShareAdapter row, passing the share's id and title,
 * and expects a result under request code 100.
 */
package com.cysania.cola.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cysania.cola.activity.BaskSingleAct;
import com.cysania.cola.bean.BaskShareBean;

class BaskShareEditListener implements View.OnClickListener {
    private final BaskShareBean share;
    final BaskShareAdapter adapter;

    BaskShareEditListener(BaskShareAdapter adapter, BaskShareBean share) {
        this.adapter = adapter;
        this.share = share;
    }

    @Override
    public void onClick(View v) {
        // 修改晒单信息
        Intent intent = new Intent(adapter.context, BaskSingleAct.class);
        Bundle bundle = new Bundle();
        // Unlike BaskRecordEditListener, the id rather than the pid goes under order_id and no
        // reason extra is sent.
        bundle.putString("order_id", share.getId()); // 订单id
        bundle.putBoolean("is_modify", true);
        bundle.putString("title", share.getTitle()); // 商品标题
        // The adapter's context must be an Activity, because the start call casts it.
        intent.putExtras(bundle);
        ((Activity) adapter.context).startActivityForResult(intent, 100);
    }
}
