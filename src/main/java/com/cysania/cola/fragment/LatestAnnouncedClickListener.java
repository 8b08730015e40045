/*
 * Handles clicks for LatestAnnouncedFragment. The refresh area hides itself, shows the progress
 * bar and requests data again, while the top button scrolls the grid back to the top.
 */
package com.cysania.cola.fragment;

import android.view.View;

import com.cysania.cola.R;

class LatestAnnouncedClickListener implements View.OnClickListener {
    final LatestAnnouncedFragment fragment;

    LatestAnnouncedClickListener(LatestAnnouncedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The result callback shows refreshLayout only when a load fails with no items, so
            // tapping it retries with the page value that callback left behind.
            case R.id.ll_content_refresh:
                fragment.refreshLayout.setVisibility(View.GONE);
                fragment.progressBar.setVisibility(View.VISIBLE);
                fragment.requestData();
                break;
            case R.id.bt_base_gridview_top:
                fragment.gridView.scrollToTop();
                fragment.adapter.notifyDataSetChanged();
                break;
        }
    }
}
