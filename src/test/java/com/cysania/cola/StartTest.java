/*
 * Covers the app's start against the test server. A first run goes through splash and guide to the
 * lottery tab, and later runs go through the ad screen to the home tab. Further tests cover a
 * tapped ad opening its period, the saved session checked at start, the tab bar styled from the
 * server's config, and the update prompt. The Users preferences hold the isFirst, uid and sid
 * values these paths read. act and serverLogin call the server over HTTP as a separate client to
 * get a real session before the app starts.
 */
package com.cysania.cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cysania.cola.activity.ActivityActivity;
import com.cysania.cola.activity.GuideActivity;
import com.cysania.cola.activity.MainActivity;
import com.cysania.cola.activity.PrizeDetailActivity;
import com.cysania.cola.activity.SplashActivity;
import com.cysania.cola.bean.Person;
import com.cysania.cola.constants.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

/** The app's start: splash, guide or ad screen, the main screen and the server's config on it. */
public class StartTest extends AppTest {

	@Test
	public void firstRunGoesThroughTheGuideToTheMainScreen() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Two seconds of run time carry the splash past its wait, so it has started the guide.
		runFor(2000);
		GuideActivity guide = next(GuideActivity.class);
		assertTrue(splash.isFinishing());
		// The guide has three pages, and its start button stays hidden until the third page's
		// image is tapped.
		assertEquals(3, ((ViewPager) guide.findViewById(R.id.vp_guide_body)).getAdapter().getCount());
		View start = guide.findViewById(R.id.bt_guide_start);
		assertEquals(View.GONE, start.getVisibility());
		guide.findViewById(R.id.iv_guide_dog3).performClick();
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		assertTrue(guide.isFinishing());
		// Finishing the guide writes isFirst as false, which sends later starts to the ad screen
		// instead.
		assertFalse(users().getBoolean("isFirst", true));

		// the guide leads to the lottery tab with the running periods; the home tab stays hidden under it
		final MainActivity main = next(MainActivity.class);
		waitFor("running periods", new Callable<Boolean>() {
			public Boolean call() {
				return visibleText(main.getWindow().getDecorView()).contains("蓝牙耳机");
			}
		});
		String text = visibleText(main.getWindow().getDecorView());
		assertTrue(text, text.contains("热门夺宝"));
		assertFalse(text, text.contains("9块9"));
		assertTrue(((RadioButton) main.findViewById(R.id.rbt_main_sec)).isChecked());
	}

	@Test
	public void laterRunShowsTheWallpaperAdThenTheMainScreen() throws Exception {
		// With isFirst already false, the splash skips the guide.
		users().edit().putBoolean("isFirst", false).commit();
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor("the ad screen", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		// The time is taken as soon as the ad screen has been started, so its 5 s hold can be
		// measured.
		long shown = SystemClock.uptimeMillis();
		ActivityActivity ad = next(ActivityActivity.class);
		assertTrue(splash.isFinishing());
		assertFalse(ad.isFinishing());
		assertNotNull(((ImageView) ad.findViewById(R.id.iv_activity_image)).getDrawable());
		assertTrue(ad.findViewById(R.id.tv_activity_skip).isShown());

		// after its 5 s the ad screen gives way to the main screen, on the home tab
		waitFor("the main screen", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		// Uptime must have advanced by at least 5000 ms since the ad screen appeared.
		assertTrue(SystemClock.uptimeMillis() - shown >= 5000);
		MainActivity main = next(MainActivity.class);
		assertTrue(ad.isFinishing());
		assertTrue(((RadioButton) main.findViewById(R.id.rbt_main_home)).isChecked());
		ListView grid = (ListView) main.findViewById(R.id.gv_homepage_body);
		// The home list fills asynchronously, so the test waits for 5 rows before comparing their
		// titles with HomeTabTest.FIRST_PAGE.
		HomeTabTest.waitForRows(grid, 5);
		assertEquals(HomeTabTest.FIRST_PAGE, HomeTabTest.titles(grid));
	}

	@Test
	public void aTappedAdOpensItsPeriodOnceTheAdScreenIsGone() throws Exception {
		// An empty file is enough for the image path; with these extras the tap is expected to
		// lead to PrizeDetailActivity carrying id 1001.
		File img = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ad.png");
		new FileOutputStream(img).close();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityActivity.class)
				.putExtra("img", img.getPath()).putExtra("type", "7").putExtra("id", "1001");
		ActivityController<ActivityActivity> ad = Robolectric.buildActivity(ActivityActivity.class, intent).setup();
		ad.get().findViewById(R.id.iv_activity_image).performClick();
		assertTrue(ad.get().isFinishing());
		// The ad screen is fully destroyed before MainActivity is taken, and the period screen is
		// expected within the next 800 ms of run time.
		ad.pause().stop().destroy();
		next(MainActivity.class);
		runFor(800);
		Intent period = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PrizeDetailActivity.class.getName(), period.getComponent().getClassName());
		assertEquals("1001", period.getStringExtra("id"));
	}

	@Test
	public void theSavedSessionIsCheckedOnTheWay() throws Exception {
		// A login made directly at the server gives a live uid and sid to plant in the
		// preferences.
		JSONObject me = serverLogin(server, "13800138000", "123456");
		final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

		// a live session: the person comes back online with what the server holds
		users().edit().putBoolean("isFirst", false).putString("uid", me.getString("uid"))
				.putString("sid", me.getString("sid")).commit();
		// onCreate is called again so the application loads the planted user from the preferences.
		app.onCreate();
		Robolectric.buildActivity(SplashActivity.class).setup();
		waitFor("the session check", new Callable<Boolean>() {
			public Boolean call() {
				return app.getCurPerson().isOnline();
			}
		});
		assertEquals("可乐试用", Person.getCurPerson().getNickname());

		// a session the server no longer knows: logged out, the saved one dropped
		users().edit().putString("sid", "stale").commit();
		app.onCreate();
		// After the reload the person counts as logged in, until the splash's check reaches the
		// server.
		assertTrue(Person.isLogin());
		Robolectric.buildActivity(SplashActivity.class).setup();
		waitFor("the logout", new Callable<Boolean>() {
			public Boolean call() {
				return !Person.isLogin();
			}
		});
		// The rejected sid is removed from the preferences too.
		assertNull(users().getString("sid", null));
	}

	@Test
	public void theTabBarFollowsTheServersConfig() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitForConfig();
		// The expected colours are ARGB values: the bar background, then the checked and unchecked
		// tab text. Clicking the second tab swaps which tab gets the checked colour.
		assertEquals(0xfffafafa, ((ColorDrawable) main.findViewById(R.id.rg_main_menu).getBackground()).getColor());
		assertEquals(0xffe4393c, ((TextView) main.findViewById(R.id.rbt_main_home)).getCurrentTextColor());
		assertEquals(0xff999999, ((TextView) main.findViewById(R.id.rbt_main_sec)).getCurrentTextColor());
		main.findViewById(R.id.rbt_main_sec).performClick();
		assertEquals(0xffe4393c, ((TextView) main.findViewById(R.id.rbt_main_sec)).getCurrentTextColor());
		assertEquals(0xff999999, ((TextView) main.findViewById(R.id.rbt_main_home)).getCurrentTextColor());

		// the icons are cut from the server's picture (5 x 2 cells of 41 px), kept for the next start
		waitFor("the icons", new Callable<Boolean>() {
			public Boolean call() {
				return new File(AppConstants.FILES_DIR + "tab_bg_select4.png").exists();
			}
		});
		// A newly built screen loads the saved icons, and the home icon's current state must be
		// one 41 px cell wide.
		MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
		Drawable icon = ((TextView) next.findViewById(R.id.rbt_main_home)).getCompoundDrawables()[1];
		assertEquals(41, icon.getCurrent().getIntrinsicWidth());
	}

	@Test
	public void theUpdatePromptComesOnlyForANewerVersion() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		waitForConfig();
		// With the server's starting version there is no prompt, and MyApplication.isUpdate stays
		// false.
		assertNull(updateDialog());
		assertFalse(MyApplication.isUpdate);

		server.setVersion(2, "1.1", "0");
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor("the update prompt", new Callable<Boolean>() {
			public Boolean call() {
				return updateDialog() != null;
			}
		});
		View prompt = updateDialog().getWindow().getDecorView();
		assertEquals("最新版本1.1可以下载啦！", ((TextView) prompt.findViewById(R.id.dialog_update_version)).getText().toString());
		// The prompt shows update_left next to the version text, and the static isUpdate flag is
		// set.
		assertTrue(prompt.findViewById(R.id.update_left).isShown());
		assertTrue(MyApplication.isUpdate);
	}

	/** The update dialog on screen, if any. */
	static Dialog updateDialog() {
		// Searches every shown dialog, not just the latest, and returns the first one that is
		// showing and has the version text view.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.getWindow().getDecorView().findViewById(R.id.dialog_update_version) != null)
				return d;
		return null;
	}

	static SharedPreferences users() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Users", Context.MODE_PRIVATE);
	}

	/** A login at the server, as the app made it on an earlier run: the person data with uid and sid. */
	static JSONObject serverLogin(ShopServer server, String phone, String password) throws Exception {
		// The phone and password are joined into the JSON by concatenation, so they must not
		// contain quotes; only the answer's data object is returned.
		return act(server, "login", "{\"name\":\"" + phone + "\",\"password\":\"" + password + "\"}").getJSONObject("data");
	}

	/** The server's answer to one act, asked as another client would. */
	static JSONObject act(ShopServer server, String act, String json) throws Exception {
		// The JSON is URL-encoded into the json query parameter next to act.
		URL url = new URL(server.baseUrl() + "?act=" + act + "&json=" + URLEncoder.encode(json, "UTF-8"));
		// With the \A delimiter, next() returns the whole body as one token; closing the Scanner
		// in finally also closes the stream.
		Scanner in = new Scanner(url.openStream(), "UTF-8").useDelimiter("\\A");
		try {
			return new JSONObject(in.next());
		} finally {
			in.close();
		}
	}
}
