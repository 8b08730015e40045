/*
 * Exercises the settings screen under Robolectric: the update check against the test server and
 * the download UpdateService makes, logout when the server ends the session, the push switch kept
 * across an app restart, the image cache size and clearing with and without external storage, and
 * the help pages. Click, read and login helpers come from AccountTest; openSettings enters through
 * the main screen's top settings button.
 */
package com.cysania.cola;

import static com.cysania.cola.AccountTest.click;
import static com.cysania.cola.AccountTest.logIn;
import static com.cysania.cola.AccountTest.myTab;
import static com.cysania.cola.AccountTest.shown;
import static com.cysania.cola.AccountTest.toast;
import static com.cysania.cola.AccountTest.toastIs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;

import com.cysania.cola.activity.MainActivity;
import com.cysania.cola.activity.SettingActivity;
import com.cysania.cola.activity.WebAct;
import com.cysania.cola.bean.Person;
import com.cysania.cola.service.UpdateService;
import com.rensafen.common.config.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The settings screen: update check and download, logout, push switch, cache, help pages. */
public class SettingsTest extends AppTest {

	@Test
	public void updateCheckDownloadsTheNewerVersion() throws Exception {
		SettingActivity settings = openSettings(myTab());
		click(settings, R.id.rl_setting_check);
		// At first the server offers no newer version, so the check only answers by toast.
		waitFor("the answer", toastIs("当前已是最新版本"));

		// The server now offers version 2 named 1.1, so the next check shows the update dialog.
		server.setVersion(2, "1.1", "0");
		click(settings, R.id.rl_setting_check);
		waitFor("the update dialog", new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.update_right) != null;
			}
		});
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals("最新版本1.1可以下载啦！", shown(update.getWindow().getDecorView(), R.id.dialog_update_version));
		update.findViewById(R.id.update_right).performClick();
		assertFalse(update.isShowing());
		// Accepting starts UpdateService with the intent checked below.
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
		// a download the system stops is not restarted without the intent it needs
		assertEquals(Service.START_NOT_STICKY, Robolectric.buildService(UpdateService.class, start).create().get().onStartCommand(start, 0, 1));
		// The download ends by starting the installer activity.
		waitFor("the downloaded package", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer points at the downloaded file, read back in full.
		byte[] apk = Files.readAllBytes(new File(install.getData().getPath()).toPath());
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "apk/cola.apk").openConnection();
		byte[] served = new byte[22];
		// The served package is read directly; it must hold 22 bytes, and the downloaded file must
		// equal them.
		assertEquals(22, c.getInputStream().read(served));
		assertArrayEquals(served, apk);
	}

	@Test
	public void aCallWithAnEndedSessionLogsTheAppOut() throws Exception {
		MainActivity main = myTab();
		logIn(main, AccountTest.PHONE, "123456");
		// the session ends on the server (another client logs it out): the app's next call logs it out
		AccountTest.serverAct(server, "logout", Person.getCurPerson());
		// Switching tabs makes the app call the server, which answers that the session ended.
		main.findViewById(R.id.rbt_main_home).performClick();
		main.findViewById(R.id.rbt_main_my).performClick();
		waitFor("logged out by the server", new Callable<Boolean>() {
			public Boolean call() {
				return !Person.isLogin();
			}
		});
		runFor(100);
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_my_login).getVisibility());
		// Logout also removes the uid kept in the "Users" preferences.
		assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("Users", Context.MODE_PRIVATE).getString("uid", null));
	}

	@Test
	public void keepsThePushChoiceAndClearsTheImageCache() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File cache = new File(StoragePaths.IMAGE_CACHE_DIR);
		cache.mkdirs();
		FileOutputStream image = new FileOutputStream(new File(cache, "a.jpg"));
		// 1 MiB of data, which the screen shows as "1.00MB".
		image.write(new byte[1024 * 1024]);
		image.close();
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		SettingActivity settings = openSettings(myTab());
		runFor(100);
		assertEquals("1.00MB", shown(settings, R.id.tv_setting_clear));
		click(settings, R.id.rl_setting_clear);
		// After clearing, the size text is empty and the folder holds no files.
		assertEquals("", shown(settings, R.id.tv_setting_clear));
		assertEquals("缓存已清除", toast());
		assertEquals(0, cache.listFiles().length);

		// without a card the app's own cache is counted and emptied
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		cache = RuntimeEnvironment.getApplication().getCacheDir();
		image = new FileOutputStream(new File(cache, "b.jpg"));
		image.write(new byte[1024 * 1024]);
		image.close();
		settings = openSettings(myTab());
		runFor(100);
		assertEquals("1.00MB", shown(settings, R.id.tv_setting_clear));
		click(settings, R.id.rl_setting_clear);
		assertEquals(0, cache.listFiles().length);

		// Push starts switched on.
		CheckBox push = (CheckBox) settings.findViewById(R.id.cb_setting_select);
		assertTrue(push.isChecked());
		push.performClick();
		assertFalse(app.getPushAgent().c());
		// The choice is stored as isPush in the "Users" preferences, read with true as default.
		assertFalse(app.getSharedPreferences("Users", Context.MODE_PRIVATE).getBoolean("isPush", true));
		// the next start keeps push off and the switch shows it
		app.onCreate();
		assertFalse(app.getPushAgent().c());
		// A fresh settings screen reads the stored choice for its switch.
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertFalse(((CheckBox) again.findViewById(R.id.cb_setting_select)).isChecked());
		again.findViewById(R.id.cb_setting_select).performClick();
		assertTrue(app.getPushAgent().c());

		// help and about open their pages
		click(again, R.id.rl_setting_about_us);
		WebAct about = next(WebAct.class);
		assertEquals("关于我们", shown(about, R.id.tv_base_top_title));
		click(again, R.id.rl_setting_new_help);
		WebAct help = next(WebAct.class);
		assertEquals("新手指南", shown(help, R.id.tv_base_top_title));
	}

	/**
	 * Opens settings from the main screen's top settings button and returns the started screen.
	 */
	static SettingActivity openSettings(MainActivity main) {
		main.findViewById(R.id.bt_base_top_setting).performClick();
		return next(SettingActivity.class);
	}
}
