/*
 * Handles message 0, which other cart classes post after the list changes: it rewrites the
 * goods-count text and redraws the total in moneyText.
 */
package com.cysania.cola.fragment;

import android.os.Handler;
import android.os.Message;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;

class ShopCartHandler extends Handler {

	final ShopCartFragment fragment;
	
	ShopCartHandler(ShopCartFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
        case 0:  
        	int size = ShopCartFragment.cartItems.size();
        	// replace swaps every '0' character in the total_goods text for the size, e.g. 3 lines
        	// turn each 0 into 3.
        	String count = MyApplication.string(R.string.total_goods).replace("0", String.valueOf(size));
        	fragment.goodsNumText.setText(count);
        	fragment.showTotalMoney(fragment.moneyText);
            break;
        }
    }  

}
