/*
 * Forwards a tap to GoodsAdapter.removeGood with the row position fixed when the listener was
 * created.
 */
package com.cysania.cola.adapter;

import android.view.View;

class RemoveClickListener implements View.OnClickListener {
    final GoodsAdapter adapter;

    RemoveClickListener(GoodsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    private final int position;

    @Override
    public void onClick(View arg0) {
        adapter.removeGood(position);
    }
}
