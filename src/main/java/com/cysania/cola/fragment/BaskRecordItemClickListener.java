/*
 * Opens the detail screen for a tapped record row, passing the row bean's id as the "id" extra.
 */
package com.cysania.cola.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cysania.cola.activity.IndianaDetailsAct;
import com.cysania.cola.bean.BaskShareBean;

class BaskRecordItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final BaskRecordFragment baskRecordFragment;

	BaskRecordItemClickListener(BaskRecordFragment fragment) {
		baskRecordFragment = fragment;
	}

	/**
	 * Row positions are shifted by one, so tapping position 3 reads adapter item 2. The header at
	 * position 0 would map to item -1.
	 */
	public void onItemClick(AdapterView<?> adapterview, View view, int pos,
			long id) {
		// the list's first row is its header
		BaskShareBean item = baskRecordFragment.adapter
				.getItem(pos - 1);
		Intent intent = new Intent(baskRecordFragment.activity,
				IndianaDetailsAct.class);
		intent.putExtra("id", item.getId());
		baskRecordFragment.startActivity(intent);
	}
}
