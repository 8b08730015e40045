/*
 * Forwards a long press on a cart row to the adapter's long-click listener with the row position
 * fixed at bind time.
 */
package com.cysania.cola.adapter;

import android.view.View;

class ShopCartLongClickHandler implements View.OnLongClickListener {
    private final int position;
    final ShopCartAdapter adapter;

    ShopCartLongClickHandler(ShopCartAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.longClickListener != null) {
            adapter.longClickListener.onItemLongClick(position);
        }
        // Returns false, so the long press is reported as not consumed.
        return false;
    }
}
