/*
 * Opens PrizeDetailActivity for a cart item when its photo is tapped outside edit mode, passing
 * the item's id under the key id.
 */
package com.cysania.cola.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cysania.cola.activity.PrizeDetailActivity;
import com.cysania.cola.response.CartItem;

class ShopCartPrizeClickListener implements View.OnClickListener {
    private final CartItem item;
    final ShopCartAdapter adapter;

    /**
     * The item is captured at bind time, so the tap uses that item's id.
     */
    ShopCartPrizeClickListener(ShopCartAdapter adapter, CartItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        //商品详情
        Intent intent = new Intent();
        intent.setClass(adapter.context, PrizeDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", item.id);
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
    }
}
