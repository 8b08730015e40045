/*
 * Registers the logged-in user's uid as a push alias of type "uid" on a background thread. A uid
 * of zero or below is skipped, and any failure is only printed.
 */
package com.cysania.cola;

import com.cysania.cola.bean.Person;

/**
 * Binds the push alias to the user who just logged in. The push SDK's alias call blocks, so it
 * runs on its own thread.
 */
class UserLoginThread extends Thread {
	final MyApplication app;
	final Person person;

	UserLoginThread(MyApplication pApp, Person pPerson) {
		app = pApp;
		person = pPerson;
	}

	@Override
	public void run() {
		if (person.getUid() > 0) {
			try {
				app.getPushAgent().addAlias(String.valueOf(person.getUid()), "uid");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
