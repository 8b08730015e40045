/*
 * Drives the shake feature through Robolectric's simulated accelerometer. Each event sent to the
 * registered listeners opens a result screen, and the day's count falls from 3 to 0; after that, a
 * shake shows the used-up message. The other tests cover sharing from the shake screen and its red
 * packet through WeChat, and a logged-out shake leading to LoginAct. A main screen is built before
 * each test, openShake walks from its home tab to ShakeActivity, and shakePhone sends one jolt and
 * waits for the next screen.
 */
package com.cysania.cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cysania.cola.activity.LoginAct;
import com.cysania.cola.activity.MainActivity;
import com.cysania.cola.activity.ShakeActActivity;
import com.cysania.cola.activity.ShakeActivity;
import com.cysania.cola.activity.ShakeNomarlActivity;
import com.cysania.cola.bean.Person;
import com.cysania.cola.dialog.SharePopupWindow;
import com.cysania.cola.dialog.ShareWechatPopup;
import com.umeng.socialize.controller.UMSocialService;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Shake: each shake spends one of the day's chances and opens its result; logged out it leads to login. */
public class ShakeTest extends AppTest {
	private ActivityController<MainActivity> main;

	@Before
	public void phoneHasAnAccelerometer() {
		// The accelerometer is added before any screen starts, so getDefaultSensor in shakePhone
		// returns it.
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		main = Robolectric.buildActivity(MainActivity.class).setup().visible();
	}

	@Test
	public void aShakeSpendsAChanceAndOpensItsResult() throws Exception {
		ExtrasSteps.logInFromMyTab(main, "13800138000", "123456");
		final ActivityController<ShakeActivity> shake = openShake();
		waitForText(shake.get(), R.id.tv_shake_leave_num, "今天还有3次机会");

		shakePhone();
		ShakeActActivity packet = next(ShakeActActivity.class);
		String text = visibleText(packet.getWindow().getDecorView());
		assertTrue(text, text.contains("摇一摇红包") && text.contains("红包已存入余额"));
		// Pausing and resuming the shake screen makes it read the remaining count again, which is
		// then awaited.
		shake.pause().resume();
		waitForText(shake.get(), R.id.tv_shake_leave_num, "今天还有2次机会");

		// The second shake is expected to open the goods result and the third another red packet,
		// which leaves 0 chances.
		shakePhone();
		ShakeNomarlActivity goods = next(ShakeNomarlActivity.class);
		assertEquals(View.VISIBLE, goods.findViewById(R.id.shark_result_sucess).getVisibility());
		assertTrue(((TextView) goods.findViewById(R.id.shark_item_name)).getText().length() > 0);
		shake.pause().resume();
		shakePhone();
		next(ShakeActActivity.class);
		shake.pause().resume();
		waitForText(shake.get(), R.id.tv_shake_leave_num, "今天还有0次机会");

		// With no chances left, a shake still opens ShakeNomarlActivity, this time showing its
		// failure text.
		shakePhone();
		ShakeNomarlActivity none = next(ShakeNomarlActivity.class);
		assertEquals("今天的摇一摇次数已用完，明天再来吧", ((TextView) none.findViewById(R.id.shark_fail_text)).getText().toString());
	}

	@Test
	public void theShakeScreensShareThroughWeChat() throws Exception {
		ExtrasSteps.logInFromMyTab(main, "13800138000", "123456");
		ExtrasSteps.installWeChat();
		ActivityController<ShakeActivity> shake = openShake();

		// the share panel shares the user's share content
		shake.get().findViewById(R.id.bt_shake_share).performClick();
		SharePopupWindow panel = (SharePopupWindow) RedPacketTest.waitForPopup(SharePopupWindow.class);
		((GridView) panel.getContentView().findViewById(R.id.share_gridview)).performItemClick(null, 1, 1);
		runFor(500);
		assertEquals("一元夺宝，好礼等你拿", UMSocialService.lastShared().getTitle());

		// the red packet won is sent to WeChat friends; the stand-in's default answer reports nothing
		shakePhone();
		ShakeActActivity packet = next(ShakeActActivity.class);
		packet.findViewById(R.id.shark_act_send_envelope).performClick();
		ShareWechatPopup envelope = (ShareWechatPopup) RedPacketTest.waitForPopup(ShareWechatPopup.class);
		envelope.getContentView().findViewById(R.id.ll_share_wechat_click).performClick();
		runFor(1000);
		assertEquals("摇一摇红包", UMSocialService.lastShared().getTitle());
		assertEquals("分享给好友，一起来摇红包", UMSocialService.lastShared().getShareContent());
		// The person's flag stays true until a successful share is reported.
		assertTrue(Person.getCurPerson().isIs_read());

		// shared: the server is told and the packet counts as shared
		UMSocialService.setShareAnswer(200);
		packet.findViewById(R.id.shark_act_send_envelope).performClick();
		// The envelope popup is reused, this time through its ll_share_friend_click target.
		envelope.getContentView().findViewById(R.id.ll_share_friend_click).performClick();
		waitFor("the share reported", new Callable<Boolean>() {
			public Boolean call() {
				return !Person.getCurPerson().isIs_read();
			}
		});
	}

	@Test
	public void loggedOutAShakeLeadsToLogin() throws Exception {
		// Without a login the shake screen still opens, but the jolt starts LoginAct instead of a
		// result.
		openShake();
		shakePhone();
		next(LoginAct.class);
	}

	/**
	 * Waits for the home menu to be inflated, lets it settle for a second, then taps the shake
	 * entry. Robolectric only records the started intent, so ShakeActivity is built and set up
	 * from it, and the main screen is paused and stopped to match.
	 */
	private ActivityController<ShakeActivity> openShake() throws Exception {
		main.get().findViewById(R.id.rbt_main_home).performClick();
		final MainActivity screen = main.get();
		waitFor("the home menu", new Callable<Boolean>() {
			public Boolean call() {
				return screen.findViewById(R.id.rl_homepage_yaoyiyao) != null;
			}
		});
		runFor(1000);
		screen.findViewById(R.id.rl_homepage_yaoyiyao).performClick();
		main.pause().stop();
		return Robolectric.buildActivity(ShakeActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
	}

	/** The phone is jolted: the accelerometer reads 20 m/s² on x, the coins fall for 1.5 s, then the app opens a screen. */
	private static void shakePhone() throws Exception {
		SensorManager sensors = sensors();
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] {20f, 9.8f, 0f}).build());
		CartTest.waitForScreen();
	}

	private static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * Polls until the TextView's text equals the expected string exactly; that string also labels
	 * the wait.
	 */
	private static void waitForText(final ShakeActivity screen, final int id, final String text) throws Exception {
		waitFor(text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(((TextView) screen.findViewById(id)).getText().toString());
			}
		});
	}
}
