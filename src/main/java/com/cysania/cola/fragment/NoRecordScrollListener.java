/*
 * Pauses the winning-record adapter's image loader during touch scrolling and flinging, and
 * resumes it when the list goes idle. Scroll position itself is not used.
 */
package com.cysania.cola.fragment;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class NoRecordScrollListener implements AbsListView.OnScrollListener {
	
    final BaskNoRecordFragment noRecordFragment;

    NoRecordScrollListener(BaskNoRecordFragment fragment) {
        noRecordFragment = fragment;
    }

   // image loading is paused while the list scrolls
   public void onScrollStateChanged(AbsListView view, int state) {
        // Touch scrolling and flinging both pause loading, so rows passing quickly do not start
        // image fetches; only the idle state resumes them.
        switch (state) {
        case OnScrollListener.SCROLL_STATE_IDLE:
            noRecordFragment.adapter.getImageLoader().resumeLoading();
            break;
            
        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            noRecordFragment.adapter.getImageLoader().pauseLoading();
            break;
        case OnScrollListener.SCROLL_STATE_FLING:
            noRecordFragment.adapter.getImageLoader().pauseLoading();
            break;
            
        }
   }

   /**
    * Left empty, since nothing on this list depends on scroll position.
    */
   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

   }
}
