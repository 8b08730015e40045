/*
 * Drives the discovery tab, whose entries come from the server, and checks where each entry leads
 * and what a share earns. A fresh main screen is built before each test. openFindTab waits until
 * the entries are laid out, because entry finds rows only among the list's children.
 */
package com.cysania.cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cysania.cola.activity.LoginAct;
import com.cysania.cola.activity.MainActivity;
import com.cysania.cola.activity.WebAct;
import com.cysania.cola.dialog.NewPackagePopup;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The discovery tab lists the server's menu; each entry opens its page, its share entry earns the share red packet. */
public class DiscoveryTest extends AppTest {
	private ActivityController<MainActivity> main;

	@Before
	public void openMainScreen() {
		main = Robolectric.buildActivity(MainActivity.class).setup().visible();
	}

	@Test
	public void theDiscoveryTabListsTheServersMenu() throws Exception {
		ListView list = openFindTab(3);
		String text = visibleText(list);
		assertTrue(text, text.contains("我的中奖") && text.contains("分享得红包") && text.contains("新手指南"));

		entry(list, "新手指南").performClick();
		WebAct page = next(WebAct.class);
		// The page's address is taken from the last URL loaded into the first WebView found on the
		// screen.
		assertEquals(server.baseUrl() + "page/new_help", shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl());

		entry(list, "我的中奖").performClick();
		// Logged out, the winnings entry leads to the login screen instead of a page.
		next(LoginAct.class);
	}

	@Test
	public void loggedInTheShareEntryEarnsItsRedPacketAndPagesCarryTheSession() throws Exception {
		ExtrasSteps.logInFromMyTab(main, "13800138000", "123456");
		// WeChat is made to appear installed so that the share entry can share.
		ExtrasSteps.installWeChat();
		ListView list = openFindTab(3);

		// shared with the user's share content; the stand-in's default answer: not shared, nothing earned
		entry(list, "分享得红包").performClick();
		runFor(1000);
		WeiXinShareContent shared = UMSocialService.lastShared();
		assertEquals("一元夺宝，好礼等你拿", shared.getTitle());
		assertEquals(server.baseUrl() + "page/new_help", shared.getTargetUrl());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		// With the default share answer there is no popup, and all three entries stay.
		assertEquals(3, list.getAdapter().getCount());

		// Once sharing succeeds, the popup shows 2.00 earned and the share entry leaves the list,
		// which drops from 3 entries to 2.
		UMSocialService.setShareAnswer(200);
		entry(list, "分享得红包").performClick();
		NewPackagePopup got = (NewPackagePopup) RedPacketTest.waitForPopup(NewPackagePopup.class);
		assertEquals("2.00", ((TextView) got.getContentView().findViewById(R.id.tv_new_package_money)).getText().toString());
		assertEquals(2, list.getAdapter().getCount());
		got.dismiss();

		// a logged-in user's page carries the session
		entry(list, "我的中奖").performClick();
		WebAct page = next(WebAct.class);
		String url = shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl();
		// The page address carries the user id 1 and a session id, joined by backslashes.
		assertTrue(url, url.startsWith(server.baseUrl() + "page/win_help\\uid\\1\\sid\\"));

		main.get().findViewById(R.id.rbt_main_my).performClick();
		// 100.00 plus the 2.00 share red packet gives 102.00.
		waitFor("the balance 102.00", new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) main.get().findViewById(R.id.tv_my_red_blance)).getText().toString().contains("102.00");
			}
		});
	}

	private ListView openFindTab(final int entries) throws Exception {
		main.get().findViewById(R.id.rbt_main_find).performClick();
		waitFor(entries + " discovery entries", new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) main.get().findViewById(R.id.lv_find_listview);
				// Both counts must match. The adapter count alone passes before the rows are laid
				// out, and entry only searches laid-out children.
				return list != null && list.getAdapter().getCount() == entries && list.getChildCount() == entries;
			}
		});
		return (ListView) main.get().findViewById(R.id.lv_find_listview);
	}

	/**
	 * A depth-first search that returns the first WebView in the tree, or null when there is none.
	 */
	private static WebView webView(View view) {
		if (view instanceof WebView)
			return (WebView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = webView(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Only the rows currently laid out are searched. The clickable part of the matching row is
	 * returned, and an assertion error is thrown when no title matches.
	 */
	private static View entry(ListView list, String title) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (title.equals(((TextView) row.findViewById(R.id.tv_find_title)).getText().toString()))
				return row.findViewById(R.id.ll_find_click);
		}
		throw new AssertionError("no entry " + title);
	}
}
