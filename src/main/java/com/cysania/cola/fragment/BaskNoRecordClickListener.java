/*
 * Reloads a record list from its first page when its refresh view is tapped, hiding that view and
 * showing the loading animation before the request goes out.
 */
package com.cysania.cola.fragment;

import android.view.View;

import com.cysania.cola.R;
import com.cysania.cola.api.ApiRequester;

class BaskNoRecordClickListener implements View.OnClickListener {

    BaskNoRecordClickListener(BaskNoRecordFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sec_content_refresh:// 重新加载数据
                fragment.mll_refresh.setVisibility(View.GONE);
                fragment.miv_animation.setVisibility(View.VISIBLE);
                // Both flags are set and the page is reset to 1 before the request, so the
                // fragment's state reflects a reload from page 1 by the time the callback runs.
                fragment.loading = true;
                fragment.refreshing = true;
                fragment.pageNumber = 1;
                ApiRequester.recordMiaoshaoShow(fragment.pageNumber, fragment.dataKey, fragment.callback);
                break;
        }
    }

    private final BaskNoRecordFragment fragment;

}
