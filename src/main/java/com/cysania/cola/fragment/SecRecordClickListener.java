/*
 * Retries loading the record list when the refresh view is tapped, first hiding the list layout
 * and showing the progress bar.
 */
package com.cysania.cola.fragment;

import android.view.View;

import com.cysania.cola.R;

class SecRecordClickListener implements View.OnClickListener {

    SecRecordClickListener(SecRecordFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sec_content_refresh:// 重新加载数据
                fragment.refreshLayout.setVisibility(View.GONE);
                fragment.progressBar.setVisibility(View.VISIBLE);
                fragment.loadRecords();
                break;
        }
    }

    private final SecRecordFragment fragment;

}
