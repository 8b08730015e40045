/*
 * Opens IndianaDetailsAct for a prize record and passes the record's ygid as the "id" extra. It
 * uses plain startActivity, so no result comes back and adapter.context needs no Activity cast.
 */
package com.cysania.cola.adapter;

import android.content.Intent;
import android.view.View;

import com.cysania.cola.activity.IndianaDetailsAct;
import com.cysania.cola.response.WinRecord;

class IndianaDetailsOpenListener implements View.OnClickListener {

    final PrizeRecordAdapter adapter;
    private final WinRecord record;

    IndianaDetailsOpenListener(PrizeRecordAdapter adapter, WinRecord record) {
        this.adapter = adapter;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, IndianaDetailsAct.class);
        intent.putExtra("id", record.ygid);
        adapter.context.startActivity(intent);
    }
}
