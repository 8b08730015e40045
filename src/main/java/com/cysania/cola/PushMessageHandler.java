/*
 * Receives push messages through the Umeng message handler, lets the base class handle each one
 * first, then passes it to the application's handleUmengMessage.
 */
package com.cysania.cola;

import android.content.Context;

import com.umeng.message.UmengMessageHandler;

/**
 * Hands every arriving push message's extras to the application (win flags).
 */
class PushMessageHandler extends UmengMessageHandler {
	final MyApplication app;

	PushMessageHandler(MyApplication pApp) {
		app = pApp;
	}

	@Override
	public void handleMessage(Context context, com.umeng.message.a.a_2 msg) {
		super.handleMessage(context, msg);
		app.handleUmengMessage(msg);
	}
}
