/*
 * Opens IndianaDetailsAct for a SecRecordAdapter row, sending the record's id under the key id and
 * starting it from the adapter's context.
 */
package com.cysania.cola.adapter;

import android.content.Intent;
import android.view.View;

import com.cysania.cola.activity.IndianaDetailsAct;
import com.cysania.cola.bean.SecRecordBean;

class SecRecordClickListener implements View.OnClickListener {
    private final SecRecordBean bean;
    final SecRecordAdapter adapter;

    /**
     * Built anew on each bind, so the tap follows the record shown.
     */
    SecRecordClickListener(SecRecordAdapter adapter, SecRecordBean bean) {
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
