/*
 * Handles clicks for the share red-envelope popup. The confirm button dismisses the popup if it is
 * showing and then clears the current person's is_weired flag; other ids are ignored.
 */
package com.cysania.cola.dialog;

import android.view.View;

import com.cysania.cola.R;
import com.cysania.cola.bean.Person;

class ShareRedEnvelopeClickListener implements View.OnClickListener {

	final ShareRedEnvelopePopup owner;

	ShareRedEnvelopeClickListener(ShareRedEnvelopePopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_sre_sure://确定点击监听
				if (owner.isShowing()) {
					owner.dismiss();
				}
				Person.getCurPerson().setIs_weired(false);
				break;
			default:
				break;
		}
	}
}
