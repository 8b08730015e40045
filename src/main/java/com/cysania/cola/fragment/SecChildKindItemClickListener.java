/*
 * Applies a child-kind selection on LatestSecFragment. The chosen item's id becomes cid, the list
 * restarts from page 1 with needsClear set and the kind panel closes. Handler messages 2 and 3
 * then show the item's title and colour the kind tab.
 */
package com.cysania.cola.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;


class SecChildKindItemClickListener implements AdapterView.OnItemClickListener {
    final LatestSecFragment fragment;

    SecChildKindItemClickListener(LatestSecFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long id) {
        Message msg;
        Bundle bundle;
        fragment.page = 1;
        fragment.needsClear = true;
        fragment.cid = fragment.childKinds.get(position).id;
        String cidTitle = fragment.childKinds.get(position).title;

        // Resetting loaded makes the next surplus tap request numberdesc; sort itself is kept for
        // the new kind.
        fragment.loaded = false;

        fragment.requestList();

        fragment.contentLayout.setVisibility(View.INVISIBLE);
        fragment.checkBox1.setChecked(false);
        fragment.checkBox2.setChecked(true);

        msg = new Message();
        bundle = new Bundle();
        bundle.putString("kind", cidTitle);
        msg.setData(bundle);
        msg.what = 2;
        fragment.handler.sendMessage(msg);
        fragment.handler.sendEmptyMessage(3);
    }
}
