/*
 * Opens BaskSingleAct in create mode for one prize record: a click puts the record's ygid, the row
 * title and the list position into extras and starts the activity for result code 100.
 */
package com.cysania.cola.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cysania.cola.activity.BaskSingleAct;
import com.cysania.cola.response.WinRecord;

class BaskCreateOpenListener implements View.OnClickListener {

    final PrizeRecordAdapter adapter;
    private final WinRecord record;
    private final String title;
    private final int position;

    BaskCreateOpenListener(PrizeRecordAdapter adapter, WinRecord record, String title, int position) {
        this.adapter = adapter;
        this.record = record;
        this.title = title;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // adapter.context is cast to Activity below, so it must be an Activity or the click throws
        // ClassCastException.
        Intent intent = new Intent(adapter.context, BaskSingleAct.class);
        Bundle bundle = new Bundle();
        bundle.putString("order_id", record.ygid);
        // false marks a new entry, while the modify listener sends true plus a reason.
        bundle.putBoolean("is_modify", false);
        bundle.putString("title", title);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        ((Activity) adapter.context).startActivityForResult(intent, 100);
    }
}
