/*
 * Opens BaskSingleAct in modify mode for a prize record: the extras carry the ygid, the title, the
 * list position and the record's showErrorMsg as "reason", and the activity is started for result
 * code 100.
 */
package com.cysania.cola.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cysania.cola.activity.BaskSingleAct;
import com.cysania.cola.response.WinRecord;

class BaskModifyOpenListener implements View.OnClickListener {

    final PrizeRecordAdapter adapter;
    private final String title;
    private final WinRecord record;
    private final int position;

    BaskModifyOpenListener(PrizeRecordAdapter adapter, String title, WinRecord record, int position) {
        this.adapter = adapter;
        this.title = title;
        this.record = record;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_modify", true);
        bundle.putString("title", title);
        Intent intent = new Intent(adapter.context, BaskSingleAct.class);
        bundle.putString("order_id", record.ygid);
        // The message is forwarded as it is; a null showErrorMsg is stored as a null string extra.
        bundle.putString("reason", record.showErrorMsg);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        ((Activity) adapter.context).startActivityForResult(intent, 100);
    }
}
