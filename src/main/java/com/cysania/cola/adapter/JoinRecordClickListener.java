/*
 * Reads the join record at a stored position from the adapter's list on click and, by the record's
 * click type, asks the adapter to open either a detail view or a web page.
 */
package com.cysania.cola.adapter;

import android.view.View;

import com.cysania.cola.bean.JoinRecordBean;

class JoinRecordClickListener implements View.OnClickListener {
    final PrizeRecordAdapter2 adapter;
    private final int position;

    JoinRecordClickListener(PrizeRecordAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        int count = adapter.records.size();
        // The position is fixed when the listener is made and the list may have shrunk since, so a
        // stale index is ignored instead of throwing.
        if(position < 0 || position >= count) {
            return;
        }

        JoinRecordBean bean  = adapter.records.get(position);
        // Click types other than 1 and 2 do nothing.
        switch (bean.getClick_type()) {
            case 1: {
                String uid = bean.getUid();
                String pid = bean.getPid();
                String winNickname = bean.getWin_nickname();
                adapter.openIndianaDetails(uid, pid, winNickname);
                break;
            }
            case 2: {
                String url = bean.getCurrent_user_url();
                adapter.openWebUrl(url);
                break;
            }
        }

    }

}
