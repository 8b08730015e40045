/*
 * On click, calls adapter.openDetail with the record's addressUrl, the captured position and 1,
 * the same call as PrizeRecordRaiseAddressListener; the lower-address listeners differ only in
 * passing -1.
 */
package com.cysania.cola.adapter;

import android.view.View;

import com.cysania.cola.response.WinRecord;

class PrizeRecordRaiseAddressAltListener implements View.OnClickListener {

    final PrizeRecordAdapter adapter;
    private final WinRecord record;
    private final int position;

    PrizeRecordRaiseAddressAltListener(PrizeRecordAdapter adapter, WinRecord record, int position) {
        this.adapter = adapter;
        this.record = record;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.openDetail(record.addressUrl, position, 1);
    }
}
