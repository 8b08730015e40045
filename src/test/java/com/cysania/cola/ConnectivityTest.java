/*
 * Checks that a session restored while offline is verified against the server only when a
 * connectivity broadcast reports the network back. The network helper flips every network's state
 * and then broadcasts, which is how the app learns of the change.
 */
package com.cysania.cola;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cysania.cola.activity.MainActivity;
import com.cysania.cola.bean.Person;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Coming back online re-checks the saved session with the server. */
public class ConnectivityTest extends AppTest {

	@Test
	public void reconnectingReChecksTheSavedSession() throws Exception {
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup().visible();
		ExtrasSteps.logInFromMyTab(first, "13800138000", "123456");
		// The first main screen is destroyed, so the next start runs as a new launch.
		first.pause().stop().destroy();

		// the app starts again offline: the saved session is restored but not checked
		MyApplication app = MyApplication.getInstance();
		// Clearing curPerson by reflection and rerunning onCreate makes the application restore
		// the session from what was saved, as a fresh start would.
		Field current = MyApplication.class.getDeclaredField("curPerson");
		current.setAccessible(true);
		current.set(app, null);
		app.onCreate();
		assertTrue(Person.isLogin());
		assertFalse(Person.getCurPerson().isOnline());
		Robolectric.buildActivity(MainActivity.class).setup().visible();
		network(app, NetworkInfo.State.DISCONNECTED);
		runFor(1000);
		assertFalse(Person.isConnect);
		assertFalse(Person.getCurPerson().isOnline());

		// meanwhile the user's balance changed on the server
		server.setBalance("13800138000", "88.00", "0.00", 0);
		network(app, NetworkInfo.State.CONNECTED);
		waitFor("the session checked", new Callable<Boolean>() {
			public Boolean call() {
				return Person.getCurPerson().isOnline() && "88.00".equals(Person.getCurPerson().getRed_money());
			}
		});
		assertTrue(Person.isConnect);
	}

	/** Every network of the phone goes to this state, and the system says so. */
	private static void network(Context app, NetworkInfo.State state) {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo info : connectivity.getAllNetworkInfo())
			shadowOf(info).setConnectionStatus(state);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}
}
