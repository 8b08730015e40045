/*
 * Checks the my tab for a logged-in user and for a guest, against the seeded account and the test
 * server. The logged-in test reads the tab's text and avatar, then taps each entry. opens() checks
 * that a native screen starts and shows its title. web() checks which server page a web screen
 * loads and that the server answers it. Each helper finishes the screen it opened, so the next tap
 * starts again from the main screen.
 */
package com.cysania.cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.cysania.cola.activity.LoginAct;
import com.cysania.cola.activity.MainActivity;
import com.cysania.cola.activity.MyBalanceAct;
import com.cysania.cola.activity.MyBaskSingleAct;
import com.cysania.cola.activity.PersonMessageAct;
import com.cysania.cola.activity.RechargeAct;
import com.cysania.cola.activity.SecRecordActivity;
import com.cysania.cola.activity.SettingActivity;
import com.cysania.cola.activity.WebAct;
import com.cysania.cola.activity.WinRecordAct;
import com.cysania.cola.bean.Person;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The my tab: the user's data, and every entry opening its screen. */
public class MyTabTest extends AppTest {

	@Test
	public void showsTheUserAndOpensEveryEntry() throws Exception {
		MainActivity main = RecordsTest.logIn();
		// Switching to home and back makes the tap on my a real change of tab, not a tap on the
		// tab already chosen.
		main.findViewById(R.id.rbt_main_home).performClick();
		main.findViewById(R.id.rbt_main_my).performClick();
		runFor(500);
		// Any view of the tab gives the window's root, so the text read covers the whole window.
		View tab = main.findViewById(R.id.ll_my_sec_record).getRootView();
		String text = visibleText(tab);
		for (String shown : new String[] { "可乐试用", "100.00元", "500个", "20.00个", "2张", "邀请好友得红包", "累计中奖:0.00元" })
			assertTrue(shown + " in\n" + text, text.contains(shown));
		ImageView avatar = (ImageView) tab.findViewById(R.id.iv_my_person);
		// The tag must equal the icon URL on the test server, and a drawable must be set, so the
		// image was both requested and shown.
		assertEquals(server.baseUrl() + "img/icon.png", avatar.getTag());
		assertTrue(avatar.getDrawable() != null);

		opens(main, R.id.ll_my_sec_record, SecRecordActivity.class, "夺宝记录");
		opens(main, R.id.ll_my_winning_record, WinRecordAct.class, "中奖记录");
		opens(main, R.id.ll_my_red, MyBalanceAct.class, "我的红包");
		// Both share-post entries open the same screen; a null title skips the text check.
		opens(main, R.id.ll_my_has_single, MyBaskSingleAct.class, null);
		opens(main, R.id.ll_my_not_drying, MyBaskSingleAct.class, null);
		opens(main, R.id.tv_my_user, PersonMessageAct.class, null);
		opens(main, R.id.tv_my_recharge, RechargeAct.class, null);
		opens(main, R.id.bt_base_top_setting, SettingActivity.class, null);
		int uid = Person.getCurPerson().getUid();
		String sid = Person.getCurPerson().getSid();
		String base = server.baseUrl() + "page/";
		// Some pages take the uid as a plain path part. The address and invite pages carry uid and
		// sid as backslash-separated segments, which web() can still fetch because RecordsTest.get
		// turns backslashes into slashes.
		assertEquals(base + "wmoney/" + uid, web(main, R.id.ll_my_coin));
		assertEquals(base + "score/" + uid, web(main, R.id.rl_my_integral));
		assertEquals(base + "coupons/" + uid, web(main, R.id.ll_my_coupon));
		assertEquals(base + "address\\uid\\" + uid + "\\sid\\" + sid, web(main, R.id.rl_my_address));
		assertEquals(base + "invite\\uid\\" + uid + "\\sid\\" + sid, web(main, R.id.rl_my_invite));
		// rl_my_coin is a different entry from ll_my_coin. Its URL ends in an imei segment whose
		// value the test does not fix, so only the prefix is compared.
		String coins = web(main, R.id.rl_my_coin);
		assertTrue(coins, coins.startsWith(base + "score\\uid\\" + uid + "\\sid\\" + sid + "\\imei\\"));
	}

	@Test
	public void aGuestIsSentToLogin() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rbt_main_my).performClick();
		runFor(200);
		String text = visibleText(main.findViewById(R.id.ll_my_sec_record).getRootView());
		// With no user the tab still renders its counts, as zeros.
		assertTrue(text, text.contains("0.00元") && text.contains("0个") && text.contains("0张"));
		// getNextStartedActivity takes each start off the queue, so every pass of the loop reads
		// the start made by its own tap.
		for (int entry : new int[] { R.id.ll_my_sec_record, R.id.ll_my_winning_record, R.id.ll_my_red, R.id.ll_my_coin }) {
			main.findViewById(entry).performClick();
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(LoginAct.class.getName(), intent.getComponent().getClassName());
		}
	}

	/** Taps an entry: the screen opens and shows its title. */
	private static void opens(MainActivity main, int entry, Class<? extends Activity> screen, String title) throws Exception {
		main.findViewById(entry).performClick();
		Activity opened = next(screen);
		// The title is read only after runFor, once the opened screen has had time to load.
		runFor(300);
		if (title != null) {
			String text = visibleText(opened.getWindow().getDecorView());
			assertTrue(text, text.contains(title));
		}
		// Finishing the screen lets the next opens() call start again from the main screen.
		opened.finish();
	}

	/** Taps an entry that opens a web page: the page the web screen loads, which the server serves. */
	private static String web(MainActivity main, int entry) throws Exception {
		main.findViewById(entry).performClick();
		WebAct web = next(WebAct.class);
		String url = RecordsTest.lastUrl(web);
		// The page must contain an h3 element when fetched from the server, so the URL points at a
		// page the server really serves.
		assertTrue(url, RecordsTest.get(url).contains("<h3>"));
		web.finish();
		return url;
	}
}
