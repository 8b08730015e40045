/*
 * Holds the fixture every app test shares: before each test the app's statics are reset and a
 * ShopServer starts on a port the system picks; after it the server stops and the statics are
 * reset again. The main looper is paused, so app work runs only when a test steps it: runFor steps
 * a fixed time, waitFor steps until a condition holds, and every step sleeps briefly so the
 * server's threads can answer. next turns the latest recorded screen start into a running screen,
 * and visibleText reads what a screen shows.
 */
package com.cysania.cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;

import shopserver.ShopServer;

/**
 * Base of the app's tests: the shop server runs in-process on a free port, the app talks to it, and
 * the main looper is run (with its clock) while the server answers. Robolectric keeps static fields
 * between tests, so the app's singletons are set back as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
	protected ShopServer server;

	@Before
	public void startServer() throws Exception {
		// Reset before the server starts as well, so the first test of a run starts from the same
		// state as later ones.
		resetStatics();
		// Port 0 lets the system choose a free port; the address chosen is read from
		// server.baseUrl().
		server = ShopServer.start(0);
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		// the next test's Application starts before its @Before runs
		resetStatics();
	}

	/** Runs the main looper, 50 ms of app time per step, until the condition holds (30 s at most). */
	protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		waitFor(what, 50, condition);
	}

	/**
	 * The same with another step. A shorter one also makes the app's frames wait for its clock (else one step
	 * would run an animation out): at 1 ms a reply has hundreds of steps before an animation ends.
	 */
	protected static void waitFor(String what, long step, Callable<Boolean> condition) throws Exception {
		// The earlier pause state is kept and set back after the loop, so a 1 ms wait does not
		// leave frames held for the next wait.
		boolean paused = ShadowChoreographer.isPaused();
		ShadowChoreographer.setPaused(step < 50);
		// The 30 s limit is wall-clock time, not app time; with a 5 ms sleep per step it allows at
		// most about 6000 steps.
		long end = System.currentTimeMillis() + 30000;
		// The condition is checked before the first step, so one already true returns without
		// running the looper.
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
			// The short real sleep gives the server's threads time to answer requests the app sent
			// during the step.
			Thread.sleep(5);
		}
		ShadowChoreographer.setPaused(paused);
	}

	/** Lets the app run for the given app time, answering its requests meanwhile. */
	protected static void runFor(long millis) throws Exception {
		// Time runs in whole 50 ms steps, rounded up: runFor(100) makes two steps, runFor(130)
		// three (150 ms), runFor(0) none.
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(5);
		}
	}

	/** Runs the app until it holds the server's config, which the main screen asks for when it starts. */
	protected static void waitForConfig() throws Exception {
		waitFor("the config", new Callable<Boolean>() {
			public Boolean call() {
				// The empty default makes a missing tab_config count as not yet loaded.
				return MyApplication.getPreferences().getString("tab_config", "").length() > 0;
			}
		});
	}

	/** Opens the screen the app started last, as the system would, and checks its class. */
	protected static <T extends Activity> T next(Class<T> expected) {
		// getNextStartedActivity removes the intent it returns, so each recorded start can be
		// opened once only.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen was started, expected " + expected.getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// Building from the app's own intent hands the screen the extras the app put in; setup()
		// runs it to resumed.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** The texts a user sees on the screen, top to bottom. */
	protected static String visibleText(View view) {
		StringBuilder out = new StringBuilder();
		collectText(view, out);
		return out.toString();
	}

	private static void collectText(View view, StringBuilder out) {
		// INVISIBLE and GONE views are both skipped with their whole subtree, so texts inside a
		// hidden layout never appear.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Texts are appended in pre-order, parent before children and children by index, one per
		// line; empty texts add nothing.
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0)
				out.append(text).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				collectText(group.getChildAt(i), out);
		}
	}

	private static void resetStatics() throws Exception {
		set("com.cysania.cola.bean.Person", "myApp", null);
		((List<?>) get("com.cysania.cola.bean.Person", "listener")).clear();
		set("com.cysania.cola.actions.CartManager", "instance", null);
		set("com.umeng.message.PushAgent", "sInstance", null);
		set("com.umeng.socialize.controller.UMSocialService", "sShareAnswer", -1);
		set("com.umeng.socialize.controller.UMSocialService", "sLastShared", null);
		MyApplication.is_new_red_share = false;
		set("com.rensafen.common.util.ActivityStack", "instance", null);
		com.cysania.cola.adapter.PhotosListAdapter.selectedPhotos.clear();
		MyApplication.IS_PUSH = true;
		MyApplication.is_x5 = false;
		MyApplication.is_offline_cart = true;
		MyApplication.is_shop_edit = true;
		MyApplication.IS_START_SEC = false;
		com.cysania.cola.activity.MainActivity.is_anim = true;
		com.cysania.cola.activity.MainActivity.jz = 1;
		com.cysania.cola.activity.MainActivity.is_show = true;
		com.cysania.cola.fragment.ShopCartFragment.cartItems.clear();
		com.cysania.cola.constants.WechatConfig.counter = 0;
	}

	private static Object get(String className, String field) throws Exception {
		// getDeclaredField finds only fields declared by that class itself, and the null receiver
		// requires the field to be static.
		Field f = Class.forName(className).getDeclaredField(field);
		f.setAccessible(true);
		return f.get(null);
	}

	private static void set(String className, String field, Object value) throws Exception {
		Field f = Class.forName(className).getDeclaredField(field);
		f.setAccessible(true);
		// Field.set unboxes the Integer -1 given for sShareAnswer when that field is an int.
		f.set(null, value);
	}
}
