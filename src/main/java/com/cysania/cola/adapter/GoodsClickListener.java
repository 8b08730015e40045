/*
 * Forwards a tap on a goods row to GoodsAdapter.openDetails with the position captured when the
 * listener was created.
 */
package com.cysania.cola.adapter;

import android.view.View;

class GoodsClickListener implements View.OnClickListener {
    final GoodsAdapter adapter;
    private final int position;

    GoodsClickListener(GoodsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        adapter.openDetails(position);
    }
}
