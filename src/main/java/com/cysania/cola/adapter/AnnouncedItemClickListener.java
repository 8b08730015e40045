/*
 * Starts the prize detail screen for one announced item on click, handing the item's id to it
 * under the key "id".
 */
package com.cysania.cola.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cysania.cola.activity.PrizeDetailActivity;
import com.cysania.cola.bean.LatestSecBean;

class AnnouncedItemClickListener implements View.OnClickListener {
    final LatestAnnouncedAdapter adapter;
    private final LatestSecBean bean;

    AnnouncedItemClickListener(LatestAnnouncedAdapter adapter, LatestSecBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, PrizeDetailActivity.class);
        intent.putExtra("id", bean.getId());
        Bundle bundle = new Bundle();
        bundle.putString("id", bean.getId());
        // putExtras merges the bundle into the extras already set, so its "id" entry lands under
        // the same key as the direct one.
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
    }

}
