/*
 * Opens IndianaDetailsAct for a WinRecordBean from a BaskNoRecordAdapter row, sending the record's
 * id under the key id.
 */
package com.cysania.cola.adapter;

import android.content.Intent;
import android.view.View;

import com.cysania.cola.activity.IndianaDetailsAct;
import com.cysania.cola.bean.WinRecordBean;

class WinRecordClickListener implements View.OnClickListener {
    private final WinRecordBean bean;
    final BaskNoRecordAdapter adapter;

    /**
     * Keeps the adapter only for its context, used to build and start the intent.
     */
    WinRecordClickListener(BaskNoRecordAdapter adapter, WinRecordBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, IndianaDetailsAct.class);
        intent.putExtra("id", bean.getId());
        adapter.context.startActivity(intent);
    }
}
