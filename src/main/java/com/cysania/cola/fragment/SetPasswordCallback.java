/*
 * Handles the register reply for SetPasswordFragment: success parses the data as a Person, calls
 * doOnline and finishes the login activity, and a failed status shows its error text.
 */
package com.cysania.cola.fragment;

import com.cysania.cola.ToastUtil;
import com.cysania.cola.bean.Person;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.image.BaseRequest;
import com.rensafen.common.util.JsonUtils;

class SetPasswordCallback extends BaseRequest<String> {
	
	final SetPasswordFragment fragment;
	
	SetPasswordCallback(SetPasswordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(ResponseBean bean) {
		if (bean.getStatus().isSucceed()) {
			Person person = JsonUtils.jsonToObject(bean.getData(), Person.class);
			person.doOnline();
			fragment.loginActivity.closeDlg();
			fragment.loginActivity.finish();
		} else {
			String desc = bean.getStatus().getErrorDesc();
			fragment.loginActivity.closeDlg();
			ToastUtil.show(desc);
		}
	}

	@Override
	public void onFailure(com.b.a.d.c error, String msg) {
		// Closing the dialog here keeps it from staying open after a network failure.
		fragment.loginActivity.closeDlg();
	}

}
