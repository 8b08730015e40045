/*
 * A request callback bound to a share popup and a Person; both of its outcomes write the person's
 * is_read flag.
 */
package com.cysania.cola.dialog;

import com.cysania.cola.bean.Person;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.image.BaseRequest;

/**
 * Handles the reply to the red-packet share report: is_read is cleared only on success.
 */
class ReadStatusCallback extends BaseRequest<String> {

	final ShareWechatPopup popup;

	private final Person person;

	ReadStatusCallback(ShareWechatPopup popup, Person person) {
		this.popup = popup;
		this.person = person;
	}

	@Override
	public void onResult(ResponseBean result) {
		// is_read becomes the inverse of succeed: a successful reply gives false, and any other
		// status gives true.
		person.setIs_read(!result.getStatus().isSucceed());
	}

	@Override
	public void onFailure(com.b.a.d.c error, String content) {
		// A failed request leaves is_read true, the same as an unsuccessful reply.
		person.setIs_read(true);
	}
}
