/*
 * Checks the record screens reached from the my tab against the test server. Each test logs the
 * seeded user in through the UI with logIn() and sets up purchases straight on the server with
 * pay(), which posts the same request the app's checkout sends. It then opens a screen with
 * openFromMyTab(), which waits until the screen's lists have loaded. The helpers below find views
 * by exact shown text, climb to the row part that takes a tap, read what a web screen loaded, and
 * call the server directly with act() and get().
 */
package com.cysania.cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cysania.cola.activity.BaskSingleAct;
import com.cysania.cola.activity.IndianaDetailsAct;
import com.cysania.cola.activity.LoginAct;
import com.cysania.cola.activity.MainActivity;
import com.cysania.cola.activity.MyBalanceAct;
import com.cysania.cola.activity.SecRecordActivity;
import com.cysania.cola.activity.WebAct;
import com.cysania.cola.activity.WinRecordAct;
import com.cysania.cola.adapter.ComViewPagerAdapter;
import com.cysania.cola.bean.Person;
import com.cysania.cola.constants.ApiUrls;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The my tab's records: participations (all, running, announced), wins and their prize status, the balance log. */
public class RecordsTest extends AppTest {

	// period ids of the seeded products: 1001 = 蓝牙耳机 (10 shares, prize type 0, address),
	// 1003 = 电饭煲 (30 shares), 1004 = 话费充值卡 (10 shares, prize type 1, card)

	@Test
	public void paidParticipationShowsInAllAndRunning() throws Exception {
		MainActivity main = logIn();
		pay(1001, 3);
		SecRecordActivity records = openFromMyTab(main, R.id.ll_my_sec_record, SecRecordActivity.class);
		String all = tab(records, "全部");
		assertTrue(all, all.contains("(第1期)蓝牙耳机") && all.contains("夺宝中"));
		String running = tab(records, "进行中");
		// Three of the 10 shares are paid, so the running tab shows 7 left.
		assertTrue(running, running.contains("(第1期)蓝牙耳机") && running.contains("剩余\n") && running.contains("7\n"));
	}

	@Test
	public void recordTabsFilterByStatusAndReloadWhenTheCountdownEnds() throws Exception {
		MainActivity main = logIn();
		// The delay keeps the full period in its drawing state while the tabs are read, until
		// drawNow() ends it.
		server.setDrawDelay(12);
		pay(1003, 2); // still selling
		pay(1001, 10); // full: its countdown runs
		SecRecordActivity records = openFromMyTab(main, R.id.ll_my_sec_record, SecRecordActivity.class);
		// The announced page is kept so the wait below can watch it reload.
		final View announced = page(records, tabIndex(records, "已揭晓"));
		String text = visibleText(announced);
		// A full period counts as announced while it is drawing, and one still selling stays out.
		assertTrue(text, text.contains("蓝牙耳机") && text.contains("开奖中") && !text.contains("电饭煲"));
		// the draw is in; when the countdown ends the tab reloads: the winner is the user
		server.drawNow();
		waitFor("the draw", new Callable<Boolean>() {
			public Boolean call() {
				return visibleText(announced).contains("已中奖");
			}
		});
		assertTrue(visibleText(announced), visibleText(announced).contains("可乐试用"));
		String all = tab(records, "全部");
		assertTrue(all, all.contains("电饭煲") && all.contains("蓝牙耳机"));
		String running = tab(records, "进行中");
		// After the draw, the full period leaves the running tab while the unfinished one stays.
		assertTrue(running, running.contains("电饭煲") && !running.contains("蓝牙耳机"));
		// a row opens the user's participation in that period
		tabIndex(records, "已揭晓");
		// The title text is found first, then the climb goes up to the row part that takes taps.
		row(withText(announced, "(第1期)蓝牙耳机"), R.id.rl_sec_record_content).performClick();
		final IndianaDetailsAct detail = next(IndianaDetailsAct.class);
		// The participation screen gets the period id as a string extra.
		assertEquals("1001", detail.getIntent().getStringExtra("id"));
		waitFor("the participation", new Callable<Boolean>() {
			public Boolean call() {
				return visibleText(detail.getWindow().getDecorView()).contains("蓝牙耳机");
			}
		});
		String shown = visibleText(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("获奖者：可乐试用") && shown.contains("以下为您参与的10人次夺宝号码"));
	}

	@Test
	public void drawShowsTheWinRecordAndRaisesTheWinCount() throws Exception {
		// With no draw delay, paying for all 10 shares draws the period at once.
		server.setDrawDelay(0);
		final MainActivity main = logIn();
		final TextView winCount = (TextView) main.findViewById(R.id.tv_my_winning_record_num);
		assertEquals(View.INVISIBLE, winCount.getVisibility());
		pay(1001, 10);
		WinRecordAct wins = openFromMyTab(main, R.id.ll_my_winning_record, WinRecordAct.class);
		waitFor("the win count", new Callable<Boolean>() {
			public Boolean call() {
				return winCount.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("1", winCount.getText().toString());
		assertEquals(View.VISIBLE, winCount.getVisibility());
		String text = visibleText(wins.getWindow().getDecorView());
		// The winning number is read from the server, because the draw picks it there.
		String lucky = StartTest.act(server, "yungouWinInfo", "{\"yungou_id\":1001}").getJSONObject("data").getString("winnumber");
		assertTrue(text, text.contains("(第1期)蓝牙耳机") && text.contains("中奖号码：" + lucky + "\n")
				&& text.contains("本期参与：10人次") && text.contains("确认地址"));
		assertTrue(text, text.contains("中奖后请及时领取奖品"));
	}

	@Test
	public void prizeActionsFollowTheStatus() throws Exception {
		server.setDrawDelay(0);
		MainActivity main = logIn();
		pay(1001, 10); // prize type 0: the address
		pay(1004, 10); // prize type 1: the card
		final WinRecordAct wins = openFromMyTab(main, R.id.ll_my_winning_record, WinRecordAct.class);
		// newest first: the card, then the address
		View rows = wins.findViewById(R.id.lv_base_listview);
		withText(rows, "领取卡密").performClick();
		WebAct card = next(WebAct.class);
		// The card row opens its web page with status 0 and a URL ending in the card page of
		// period 1004.
		assertEquals(0, card.getIntent().getIntExtra("status", -1));
		assertTrue(lastUrl(card), lastUrl(card).endsWith("page/card/1004/"));
		card.finish();
		// the order information shows the claim page of that period
		row(withText(rows, "订单信息"), R.id.ll_prize_record_right).performClick();
		WebAct order = next(WebAct.class);
		assertTrue(get(lastUrl(order)), get(lastUrl(order)).contains("第1期 幸运号码"));
		order.finish();

		withText(rows, "确认地址").performClick();
		// The intent is peeked before next() opens the screen, so the request intent is at hand
		// for receiveResult below.
		Intent opened = shadowOf(wins).peekNextStartedActivityForResult().intent;
		WebAct address = next(WebAct.class);
		assertEquals(1, address.getIntent().getIntExtra("status", -1));
		// Position 1 is the address row, because rows come newest first and the card row is first.
		assertEquals(1, address.getIntent().getIntExtra("position", -1));
		// the page: the user follows its confirm link, then its script hands the new status back
		String page = get(lastUrl(address));
		// The first href on the address page is the confirm link, fetched as a user following it
		// would.
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
		assertTrue(page, link.find());
		page = get(link.group(1));
		// The confirm page's script calls cola.prizeDone with two numbers and two strings; the
		// regex captures all four so the test can make the same call.
		Matcher script = Pattern.compile("cola.prizeDone\\((\\d+), (\\d+), \"([^\"]*)\", \"([^\"]*)\"\\)").matcher(page);
		assertTrue(page, script.find());
		assertEquals("finish_noshow", script.group(3));
		// The call goes to the object the app registered on the web view under the name cola. It
		// is found by reflection with the four parameter types the script passes.
		Object cola = shadowOf(findWebView(address)).getJavascriptInterface("cola");
		cola.getClass().getMethod("prizeDone", int.class, int.class, String.class, String.class).invoke(cola,
				Integer.parseInt(script.group(1)), Integer.parseInt(script.group(2)), script.group(3), script.group(4));
		runFor(100);
		// prizeDone with these values finishes the web screen.
		assertTrue(address.isFinishing());
		// The result is handed to the win list by hand, after which the row must switch to the
		// share action.
		shadowOf(wins).receiveResult(opened, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
		runFor(100);
		// the row now offers the share post, which opens its editor for that period
		withText(rows, "我要晒单").performClick();
		BaskSingleAct bask = next(BaskSingleAct.class);
		// The share editor gets the period id under order_id.
		assertEquals("1001", bask.getIntent().getStringExtra("order_id"));
		bask.finish();
		// the server holds the claim: the list loaded again shows the same step
		wins.finish();
		WinRecordAct again = openFromMyTab(main, R.id.ll_my_winning_record, WinRecordAct.class);
		withText(again.findViewById(R.id.lv_base_listview), "我要晒单");
	}

	@Test
	public void balanceListsTheCheckoutAndOpensWithdraw() throws Exception {
		MainActivity main = logIn();
		pay(1001, 3);
		MyBalanceAct balance = openFromMyTab(main, R.id.ll_my_red, MyBalanceAct.class);
		// Paying 3 shares out of a 100.00 balance leaves 97.00, and the log shows -3.00.
		CheckoutTest.waitForText(balance, "97.00"); // the balance comes apart from the list
		String text = visibleText(balance.getWindow().getDecorView());
		assertTrue(text, text.contains("97.00") && text.contains("夺宝消费") && text.contains("-3.00"));
		balance.findViewById(R.id.bt_balance_with).performClick();
		WebAct withdraw = next(WebAct.class);
		Person p = Person.getCurPerson();
		// The withdraw URL ends in an imei segment; the regex drops everything from the literal
		// backslash, imei, backslash onward before comparing.
		assertEquals(server.baseUrl() + "page/get_cash/" + p.getUid() + "\\uid\\" + p.getUid() + "\\sid\\" + p.getSid(),
				lastUrl(withdraw).replaceAll("\\\\imei\\\\.*$", ""));
	}

	@Test
	public void balanceLogPages() throws Exception {
		MainActivity main = logIn();
		// Eleven payments on period 1003, which has 30 shares, give eleven log rows: 10 on the
		// first page and 1 on the next.
		for (int i = 0; i < 11; i++)
			pay(1003, 1);
		final MyBalanceAct balance = openFromMyTab(main, R.id.ll_my_red, MyBalanceAct.class);
		final android.widget.ListView list = (android.widget.ListView) balance.findViewById(R.id.lv_base_listview);
		assertEquals(10, list.getAdapter().getCount() - 2); // rows plus the pull header and the footer
		list.setSelection(list.getCount() - 2); // the user scrolls to the end of the list
		runFor(100);
		// The load-more text is found, then its head_content row is tapped.
		row(withText(list, "查看更多"), R.id.head_content).performClick();
		waitFor("the next page", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() - 2 == 11;
			}
		});
	}

	@Test
	public void emptyListsSayWhyAndAnEndedSessionOffersRetry() throws Exception {
		MainActivity main = logIn();
		SecRecordActivity records = openFromMyTab(main, R.id.ll_my_sec_record, SecRecordActivity.class);
		String all = tab(records, "全部");
		assertTrue(all, all.contains("您还没有参与夺宝记录"));
		records.finish();
		WinRecordAct wins = openFromMyTab(main, R.id.ll_my_winning_record, WinRecordAct.class);
		String text = visibleText(wins.getWindow().getDecorView());
		assertTrue(text, text.contains("您还没有中奖记录，继续加油") && !text.contains("中奖后请及时领取奖品"));
		wins.finish();
		MyBalanceAct balance = openFromMyTab(main, R.id.ll_my_red, MyBalanceAct.class);
		assertTrue(visibleText(balance.getWindow().getDecorView()).contains("暂时没有红包记录"));
		balance.finish();
		// the user logs in on another phone: this one's session has ended
		act("login", "{\"name\":\"13800138000\",\"password\":\"123456\"}");
		main.findViewById(R.id.ll_my_winning_record).performClick();
		wins = next(WinRecordAct.class);
		waitForLoaded(wins);
		// The toast uses its own layout, so its text is read from its own view.
		TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_my_toast);
		assertEquals("登录已过期，请重新登录", toast.getText().toString());
		// The refresh view appears in place of the list.
		assertEquals(View.VISIBLE, wins.findViewById(R.id.ll_sec_content_refresh).getVisibility());
		assertFalse(Person.isLogin());
	}

	// ---- helpers

	/** Opens the main screen and logs in the seeded user through the my tab, as a user would. */
	static MainActivity logIn() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitForConfig(); // the my tab reads its invite tip from it when it is made
		main.findViewById(R.id.rbt_main_my).performClick();
		runFor(200);
		main.findViewById(R.id.ll_my_login).performClick();
		LoginAct login = next(LoginAct.class);
		((EditText) login.findViewById(R.id.tv_login_user)).setText("13800138000");
		((EditText) login.findViewById(R.id.et_login_pwd)).setText("123456");
		login.findViewById(R.id.bt_login_login).performClick();
		// Only the login state is awaited; the runFor after it gives the my tab time to show the
		// user.
		waitFor("login", new Callable<Boolean>() {
			public Boolean call() {
				return Person.isLogin();
			}
		});
		runFor(300);
		return main;
	}

	/** Goes to the my tab (which refreshes the user), taps an entry and opens the screen it starts, loaded. */
	static <T extends Activity> T openFromMyTab(MainActivity main, int entry, Class<T> screen) throws Exception {
		// Going to home first makes the tap on my a real switch, even when my is the tab already
		// shown.
		main.findViewById(R.id.rbt_main_home).performClick();
		main.findViewById(R.id.rbt_main_my).performClick();
		runFor(500);
		main.findViewById(entry).performClick();
		T opened = next(screen);
		waitForLoaded(opened);
		return opened;
	}

	/** Runs the app until the screen's loading bars are gone: its list is in. */
	static void waitForLoaded(Activity screen) throws Exception {
		final View root = screen.getWindow().getDecorView();
		waitFor("the list", new Callable<Boolean>() {
			public Boolean call() {
				// findAll counts only shown views, so a loading bar that is hidden or gone counts
				// as finished. Both bar ids are checked.
				return PeriodTest.findAll(root, R.id.iv_sec_content_animation).isEmpty()
						&& PeriodTest.findAll(root, R.id.iv_content_animation).isEmpty();
			}
		});
	}

	/** Taps a tab of the records screen and gives the text of its page. */
	static String tab(SecRecordActivity records, String title) throws Exception {
		int index = tabIndex(records, title);
		runFor(500);
		return visibleText(page(records, index));
	}

	static int tabIndex(SecRecordActivity records, String title) {
		// The tab is found by its exact text inside the tab strip, and the pager's current item
		// after the tap is the page index.
		withText(records.findViewById(R.id.ps_sec_record_tab), title).performClick();
		return ((ViewPager) records.findViewById(R.id.vp_sec_record_body)).getCurrentItem();
	}

	static View page(SecRecordActivity records, final int index) throws Exception {
		final ComViewPagerAdapter pages = (ComViewPagerAdapter) ((ViewPager) records.findViewById(R.id.vp_sec_record_body)).getAdapter();
		waitFor("the page", new Callable<Boolean>() {
			public Boolean call() {
				// The page's view is null until its fragment is made, so it is checked before its
				// loading bar, which must be GONE, not just hidden.
				View page = pages.getItem(index).getView();
				return page != null && page.findViewById(R.id.iv_sec_content_animation).getVisibility() == View.GONE;
			}
		});
		return pages.getItem(index).getView();
	}

	/** The shown view whose text is exactly the given one. */
	static View withText(View root, String text) {
		View found = find(root, text);
		assertNotNull("no view shows " + text + " in\n" + visibleText(root), found);
		return found;
	}

	private static View find(View view, String text) {
		// Views that are not VISIBLE are skipped with their whole subtree, so text in hidden rows
		// or pages is never matched.
		if (view.getVisibility() != View.VISIBLE)
			return null;
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View v = find(((ViewGroup) view).getChildAt(i), text);
				if (v != null)
					return v;
			}
		return null;
	}

	/** The enclosing view of the given id (the row part that takes the tap). */
	static View row(View view, int id) {
		// An ancestor with the id must exist, because the loop has no stop at the top of the tree.
		while (view.getId() != id)
			view = (View) view.getParent();
		return view;
	}

	static android.webkit.WebView findWebView(WebAct web) {
		// The web view is the first child of the content layout.
		return (android.webkit.WebView) ((ViewGroup) web.findViewById(R.id.ll_web_content)).getChildAt(0);
	}

	static String lastUrl(WebAct web) {
		return shadowOf(findWebView(web)).getLastLoadedUrl();
	}

	/** Pays count shares of a period with the red balance, sent to the server as the app's checkout sends it. */
	static JSONObject pay(int periodId, int count) throws Exception {
		Person p = Person.getCurPerson();
		// For example, pay(1001, 3) posts one miaosha entry with id 1001, an empty buycar_id and
		// count 3, with pay_type payRed, under the current session's uid and sid.
		String json = "{\"session\":{\"uid\":" + p.getUid() + ",\"sid\":\"" + p.getSid() + "\"},\"miaosha\":[{\"id\":"
				+ periodId + ",\"buycar_id\":\"\",\"count\":" + count + "}],\"pay_type\":\"payRed\",\"buyplatform\":\"android\"}";
		return act("payMiaosha", json);
	}

	/** Calls an act of the shop server, with the app's wire format. */
	static JSONObject act(String act, String json) throws Exception {
		// Writing a body after setDoOutput(true) makes HttpURLConnection send a POST; the JSON
		// goes as a URL-encoded json form field.
		HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.baseUrl + "home/m?target=android&act=" + act).openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(("json=" + URLEncoder.encode(json, "UTF-8")).getBytes("UTF-8"));
		out.close();
		JSONObject reply = new JSONObject(read(c));
		// Any reply whose status.succeed is not 1 fails the test, with the reply as the message.
		assertEquals(reply.toString(), 1, reply.getJSONObject("status").getInt("succeed"));
		return reply;
	}

	/** Loads a page as the web view would (it reads a backslash in an http url as a slash). */
	static String get(String url) throws Exception {
		return read((HttpURLConnection) new URL(url.replace('\\', '/')).openConnection());
	}

	private static String read(HttpURLConnection c) throws Exception {
		InputStream in = c.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// read() returns -1 at the end of the stream; the buffer is never empty, so 0 does not
		// occur.
		for (int n; (n = in.read(buf)) > 0;)
			body.write(buf, 0, n);
		in.close();
		// The body is decoded as UTF-8, which the Chinese texts checked in these tests need.
		return body.toString("UTF-8");
	}
}
