/*
 * Scroll listener that shows or hides the fragment's topButton on every scroll callback, using
 * only the first visible position: 11 or more shows it, 10 or less hides it. Scroll state changes
 * are ignored, and topButton must exist before the first callback.
 */
package com.cysania.cola.fragment;

import android.view.View;
import android.widget.AbsListView;

class LatestSecScrollListener implements AbsListView.OnScrollListener {
    final LatestSecFragment fragment;

    LatestSecScrollListener(LatestSecFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The top button shows once the first visible position passes 10.
        if (firstVisibleItem > 10) {
            fragment.topButton.setVisibility(View.VISIBLE);
        } else {
            fragment.topButton.setVisibility(View.GONE);
        }
    }
}
