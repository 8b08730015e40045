/*
 * Writes a new buy count from a row's number view into the cart item at the bound position, then
 * reports it to the adapter's number-change listener.
 */
package com.cysania.cola.adapter;

import android.view.View;

import com.cysania.cola.listener.ViewPositionListener;
import com.cysania.cola.response.CartItem;

class ShopCartNumChangeHandler implements ViewPositionListener {
    private final int position;
    final ShopCartAdapter adapter;

    ShopCartNumChangeHandler(ShopCartAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onItemClick(View v, int newValue) {
        // With no listener set or a position outside the list, buyCount is left unchanged.
        if (adapter.numChangeListener != null && position >= 0 && position < adapter.items.size()) {
            CartItem temp = adapter.items.get(position);
            temp.buyCount = newValue;
            adapter.items.set(position, temp);
            adapter.numChangeListener.onNumChanged(position, temp.buyCount);
        }
    }
}
