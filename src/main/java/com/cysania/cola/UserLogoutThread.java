/*
 * Removes the push alias of type "uid" for the given uid on a background thread. The uid is used
 * as given, and failures are only printed.
 */
package com.cysania.cola;

/**
 * Removes the push alias of the user who logged out, on its own thread like UserLoginThread.
 */
class UserLogoutThread extends Thread {
	final MyApplication app;
	final int uid;

	UserLogoutThread(MyApplication pApp, int pUid) {
		app = pApp;
		uid = pUid;
	}

	@Override
	public void run() {
		try {
			app.getPushAgent().removeAlias(String.valueOf(uid), "uid");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
