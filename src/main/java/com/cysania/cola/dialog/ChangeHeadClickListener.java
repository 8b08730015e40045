/*
 * Routes clicks on the change-head dialog's three options to the owning dialog, always dismissing
 * it first. Choosing from photos opens PhotosSelectorAct with request code 2000 when a photo
 * listener is set, and otherwise falls back to the dialog's system image picker.
 */
package com.cysania.cola.dialog;

import android.content.Intent;
import android.view.View;

import com.cysania.cola.R;
import com.cysania.cola.activity.PhotosSelectorAct;

class ChangeHeadClickListener implements View.OnClickListener {

	final ChangeHeadDialog owner;

	ChangeHeadClickListener(ChangeHeadDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
			case R.id.popup_take_photo:
				owner.dismiss();
				owner.takePhoto();
				break;
			case R.id.popup_from_photo:
				owner.dismiss();
				if(owner.photoListener!=null){
					Intent i=new Intent(owner.activity,PhotosSelectorAct.class);
					owner.activity.startActivityForResult(i,2000);
				}else{					
					owner.pickPhoto();
				}
				break;
			case R.id.popup_cancle:
				owner.dismiss();
				break;
		}
	}

}
