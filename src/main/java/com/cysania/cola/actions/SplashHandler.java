/*
 * Turns the splash controller's messages into navigation: GUIDE_MSG opens GuideActivity and
 * MAIN_MSG opens MainActivity, each then finishing the splash activity. Other message codes are
 * ignored.
 */
package com.cysania.cola.actions;

import android.os.Handler;
import android.os.Message;

import com.cysania.cola.activity.GuideActivity;
import com.cysania.cola.activity.MainActivity;

class SplashHandler extends Handler {

	final SplashController splash;

	SplashHandler(SplashController splash) {
		this.splash = splash;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case SplashController.GUIDE_MSG:
			splash.navigateTo(GuideActivity.class);
			splash.activity.finish();
			break;
		case SplashController.MAIN_MSG:
			splash.navigateTo(MainActivity.class);
			splash.activity.finish();
			break;
		}
	}

}
