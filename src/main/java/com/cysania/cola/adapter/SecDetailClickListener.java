/*
 * Opens the prize detail screen for one item on sale when its row content is clicked, passing the
 * item's id under the key "id" and starting it from the adapter's context.
 */
package com.cysania.cola.adapter;

import android.content.Intent;
import android.view.View;

import com.cysania.cola.activity.PrizeDetailActivity;
import com.cysania.cola.bean.LatestSecBean;

class SecDetailClickListener implements View.OnClickListener {
    final LatestSecAdapter adapter;
    private final LatestSecBean bean;

    SecDetailClickListener(LatestSecAdapter adapter, LatestSecBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, PrizeDetailActivity.class);
        intent.putExtra("id", bean.getId());
        adapter.context.startActivity(intent);
    }

}
