/*
 * Checks how the app reacts to push messages sent through the application's push agent. One test
 * delivers a win message while the main screen is in front; the other taps a notification. Before
 * each test a fresh main screen is logged in and left on the my tab. message() builds the push
 * payload from key and value pairs.
 */
package com.cysania.cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cysania.cola.activity.MainActivity;
import com.cysania.cola.bean.Person;
import com.cysania.cola.dialog.WinImageDialog;
import com.umeng.message.a.a_2;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Push: a win message marks the win on the my tab and tells the main screen; a tapped notification opens the app. */
public class PushTest extends AppTest {
	/**
	 * Set in logInOnTheMyTab and read by the tests; JUnit makes a new instance for each test, so
	 * each test gets its own screen.
	 */
	private ActivityController<MainActivity> main;

	@Before
	public void logInOnTheMyTab() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().visible();
		ExtrasSteps.logInFromMyTab(main, "13800138000", "123456");
		main.get().findViewById(R.id.rbt_main_my).performClick();
		runFor(1000);
	}

	@Test
	public void aPushedWinMessageSetsTheWinMarkOnTheMyTab() throws Exception {
		final TextView wins = (TextView) main.get().findViewById(R.id.tv_my_winning_record_num);
		assertEquals(View.INVISIBLE, wins.getVisibility());
		ExtrasSteps.inFront(MainActivity.class);

		MyApplication.getInstance().getPushAgent().deliver(message("is_winner", "1", "miaosha_id", "1000"));
		// These checks follow deliver() with no wait, so the mark must already be set once
		// delivery returns.
		assertEquals(View.VISIBLE, wins.getVisibility());
		assertEquals("1", wins.getText().toString());
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.iv_main_red_point).getVisibility());
		RedPacketTest.waitForDialog(WinImageDialog.class);
	}

	@Test
	public void aTappedNotificationOpensTheMainScreenWithItsExtras() throws Exception {
		MyApplication.getInstance().getPushAgent().click(message("miaosha_id", "1000"));
		Intent opened = org.robolectric.Shadows.shadowOf(MyApplication.getInstance()).peekNextStartedActivity();
		assertEquals("1000", opened.getStringExtra("miaosha_id"));
		// The message's extras are passed on and the type is set to 8. NEW_TASK is required
		// because the start comes from the application, not from an activity.
		assertEquals(8, opened.getIntExtra("type", 0));
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		next(MainActivity.class);
	}

	private static a_2 message(String... extras) {
		a_2 msg = new a_2();
		// Arguments are read in pairs, key then value, into B. An odd count makes extras[i + 1]
		// run past the end.
		for (int i = 0; i < extras.length; i += 2)
			msg.B.put(extras[i], extras[i + 1]);
		return msg;
	}
}
