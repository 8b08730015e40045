/*
 * Pauses the cart adapter's image loader while a finger drags the list and resumes it when the
 * list is idle or flinging.
 */
package com.cysania.cola.fragment;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class ShopCartScrollListener implements OnScrollListener {

	final ShopCartFragment fragment;
	
	ShopCartScrollListener(ShopCartFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Scroll position is not used; only state changes matter.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 手指拖动时暂停加载图片
		switch(scrollState){  

        case OnScrollListener.SCROLL_STATE_IDLE:  
        	fragment.cartAdapter.getImageLoader().resumeLoading();  
            break;  

        // Flinging resumes loading as well, so only touch scrolling holds images back.
        case OnScrollListener.SCROLL_STATE_FLING:  
        	fragment.cartAdapter.getImageLoader().resumeLoading();    
            break;
            
        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:  
        	fragment.cartAdapter.getImageLoader().pauseLoading();
            break;
        }  

	}

}
