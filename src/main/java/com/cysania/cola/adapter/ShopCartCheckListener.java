/*
 * Toggles one cart item's selected flag and its row checkbox on tap in edit mode, then calls the
 * adapter's change listener if one is set.
 */
package com.cysania.cola.adapter;

import android.view.View;

import com.cysania.cola.response.CartItem;

class ShopCartCheckListener implements View.OnClickListener {
    private final ShopCartAdapter.ShopCartViewHolder holder;
    private final int position;
    final ShopCartAdapter adapter;

    ShopCartCheckListener(ShopCartAdapter adapter, ShopCartAdapter.ShopCartViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The new state comes from the checkbox, not item.selected, and the position is the one
        // held from bind time.
        boolean isSelected = holder.checkBox.isChecked();
        CartItem item = adapter.items.get(position);
        if (isSelected) {
            item.selected = false;
            holder.checkBox.setChecked(false);
        } else {
            item.selected = true;
            holder.checkBox.setChecked(true);
        }
        // Writes back the same object already changed above.
        adapter.items.set(position, item);
        if (adapter.changeListener != null) {
            adapter.changeListener.onDataChanged();
        }
    }
}
