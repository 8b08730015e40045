/*
 * Base for controllers that hold a Context and report int results to an IndexCallback. setListener
 * must be called before notifyResult.
 */
package com.rensafen.common;

import android.content.Context;

import com.rensafen.common.callback.IndexCallback;

public class BaseController {
	protected Context context;
	protected IndexCallback listener;

	public BaseController() {
	}
	
	public BaseController(Context context) {
		this.context = context;
		// A subclass's onInit override runs inside this constructor, before that subclass's own
		// field initializers.
		onInit(context);
	}
	public void setListener(IndexCallback listener) {
		this.listener = listener;
	}
	
	protected void onInit(Context activity) {
		
	}
	public void notifyResult(int input) {
		listener.onIndexChanged(input);
	}
}
