/*
 * Helpers that drive the login screen as a user would, by sign-up with an SMS code read back from
 * the test ShopServer or by phone and password, and that fake device state through Robolectric
 * shadows. register and logIn both end in waitForLogin, which needs the login screen to finish and
 * Person.isLogin() to hold. logInFromMyTab moves the main screen's controller through stop and
 * back to resume around the login. inFront and installWeChat only change shadowed system services,
 * so they must run before the code that queries them.
 */
package com.cysania.cola;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.cysania.cola.activity.LoginAct;
import com.cysania.cola.activity.MainActivity;
import com.cysania.cola.bean.Person;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import shopserver.ShopServer;

/** Steps the red-packet, shake, discovery, chat and push tests share: a user signs up or logs in on the login screen. */
final class ExtrasSteps {
	private ExtrasSteps() {
	}

	/** Registers a new user on the open login screen (its right button leads to the sign-up form). */
	static void register(LoginAct login, ShopServer server, String phone, String password) throws Exception {
		// The sign-up form appears only after the top-right tap; the 300 ms run lets it settle
		// before the phone field is filled.
		login.findViewById(R.id.bt_base_top_right).performClick();
		AppTest.runFor(300);
		((EditText) login.findViewById(R.id.tv_register_phone)).setText(phone);
		login.findViewById(R.id.bt_get_codes).performClick();
		// Waiting for the sent notice means the server has issued a code before lastSmsCode(phone)
		// reads it.
		CheckoutTest.waitForText(login, "验证码已发送至");
		((EditText) login.findViewById(R.id.et_received_codes)).setText(server.lastSmsCode(phone));
		login.findViewById(R.id.bt_register_next).performClick();
		// The next button only reveals the password step, so the password cannot be typed before
		// et_register_pwd is visible.
		AppTest.waitFor("the password form", AccountTest.visible(login, R.id.et_register_pwd));
		((EditText) login.findViewById(R.id.et_register_pwd)).setText(password);
		login.findViewById(R.id.bt_login_register).performClick();
		// Sign-up counts as done only once the user is logged in, so it shares the login wait.
		waitForLogin(login);
	}

	/** Logs in from the my tab's login entry, as a user would, and comes back to the main screen. */
	static void logInFromMyTab(ActivityController<MainActivity> main, String phone, String password) throws Exception {
		main.get().findViewById(R.id.rbt_main_my).performClick();
		AppTest.runFor(300);
		main.get().findViewById(R.id.ll_my_login).performClick();
		// The controller takes the main screen through pause and stop, as the system would when
		// the login screen covers it; AppTest.next then yields that started login screen.
		main.pause().stop();
		logIn(AppTest.next(LoginAct.class), phone, password);
		// Restart then resume mirrors the return from the finished login screen; the 300 ms run
		// lets work posted on resume happen.
		main.restart().resume();
		AppTest.runFor(300);
	}

	/** Logs in with phone and password on the open login screen. */
	static void logIn(LoginAct login, String phone, String password) throws Exception {
		((EditText) login.findViewById(R.id.tv_login_user)).setText(phone);
		((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
		login.findViewById(R.id.bt_login_login).performClick();
		waitForLogin(login);
	}

	/**
	 * The login screen finishing is the signal, and the assertion then checks a user is really
	 * logged in, so a screen closed for another reason fails here.
	 */
	private static void waitForLogin(final LoginAct login) throws Exception {
		AppTest.waitFor("the login screen to close", new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		assertTrue(Person.isLogin());
	}

	/** The system's task list names this screen as the one in front. */
	static void inFront(Class<? extends Activity> screen) {
		Context app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, screen);
		// The shadow's task list now holds this single entry, so code asking which activity is on
		// top sees the given screen.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** WeChat is on the phone. */
	static void installWeChat() {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		wechat.applicationInfo = new ApplicationInfo();
		wechat.applicationInfo.packageName = wechat.packageName;
		// The ApplicationInfo carries the same package name as the PackageInfo, so lookups by name
		// on the shadowed package manager find the package as installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
	}
}
