/*
 * Forwards a click to adapter.openDetail with the record's sunUrl, the row position and -1; of
 * these listeners it is the only one that passes sunUrl.
 */
package com.cysania.cola.adapter;

import android.view.View;

import com.cysania.cola.response.WinRecord;

class PrizeRecordLowerSunListener implements View.OnClickListener {

    final PrizeRecordAdapter adapter;
    private final WinRecord record;
    private final int position;

    PrizeRecordLowerSunListener(PrizeRecordAdapter adapter, WinRecord record, int position) {
        this.adapter = adapter;
        this.record = record;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.openDetail(record.sunUrl, position, -1);
    }
}
