/*
 * Opens the detail screen for a tapped winning-record row, passing the bean's id as the "id"
 * extra.
 */
package com.cysania.cola.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cysania.cola.activity.IndianaDetailsAct;
import com.cysania.cola.bean.WinRecordBean;

class NoRecordItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final BaskNoRecordFragment noRecordFragment;

	NoRecordItemClickListener(BaskNoRecordFragment fragment) {
		noRecordFragment = fragment;
	}

	/**
	 * Row positions are offset by one, so tapping position 1 reads adapter item 0, the first
	 * record.
	 */
	public void onItemClick(AdapterView<?> adapterview, View view, int pos,
			long id) {
		// the list's first row is its header
		WinRecordBean item = noRecordFragment.adapter
				.getItem(pos - 1);
		Intent intent = new Intent(noRecordFragment.activity,
				IndianaDetailsAct.class);
		intent.putExtra("id", item.getId());
		noRecordFragment.startActivity(intent);
	}
}
