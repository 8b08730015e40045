/*
 * Receives the result of the session check that SplashController starts. onSession leaves both
 * arguments unused, so the splash flow never waits on it.
 */
package com.cysania.cola.actions;

import com.cysania.cola.bean.Person;
import com.cysania.cola.image.HttpUtils;

class LoginListener implements HttpUtils.SessionCallback {

	final SplashController splash;

	LoginListener(SplashController splash) {
		this.splash = splash;
	}

	@Override
	public void onSession(Person person, String error) {

	}

}
