/*
 * Handles taps on push notifications without calling the base handler: it builds an intent aimed
 * at MainActivity and hands it, with the message, to the application's startActivityFromMessage.
 */
package com.cysania.cola;

import android.content.Context;
import android.content.Intent;

import com.cysania.cola.activity.MainActivity;
import com.umeng.message.UmengNotificationClickHandler;

/**
 * A click on a push notification opens the main screen with the message's extras.
 */
class PushNotificationHandler extends UmengNotificationClickHandler {
	final MyApplication app;

	PushNotificationHandler(MyApplication pApp) {
		app = pApp;
	}

	@Override
	public void handleMessage(Context context, com.umeng.message.a.a_2 msg) {
		app.startActivityFromMessage(new Intent(context, MainActivity.class), msg);
	}
}
