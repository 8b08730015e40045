/*
 * Sets a cart row's buy count to the item's remaining count when the tail button is tapped,
 * updating both the number view and the list item.
 */
package com.cysania.cola.adapter;

import android.view.View;

import com.cysania.cola.response.CartItem;
import com.cysania.cola.widget.ShopCartNumView;

class ShopCartResetNumListener implements View.OnClickListener {
    private final ShopCartNumView numView;
    private final CartItem item;
    private final int position;
    final ShopCartAdapter adapter;

    ShopCartResetNumListener(ShopCartAdapter adapter, ShopCartNumView numView, CartItem item, int position) {
        this.adapter = adapter;
        this.numView = numView;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The view always changes; the item changes only with a listener set and a position in
        // range, so residueCount 20 and buyCount 3 both end at 20.
        numView.setTextNum(item.residueCount);
        if (adapter.numChangeListener != null && position >= 0 && position < adapter.items.size()) {
            CartItem temp = adapter.items.get(position);
            temp.buyCount = temp.residueCount;
            adapter.items.set(position, temp);
            adapter.numChangeListener.onNumChanged(position, temp.buyCount);
        }
    }
}
