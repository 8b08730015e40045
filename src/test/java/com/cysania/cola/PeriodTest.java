/*
 * Drives the period detail screen against the test server. The tests cover opening a running
 * period from the lottery tab, adding it to the cart, joining through the count picker, paying
 * from the balance, watching the draw, and reading participants and linked pages. Robolectric does
 * not launch started activities by itself, so each step uses open() to take the next started
 * intent and build that screen with its own controller. Results are handed back with
 * returnResult(). The static steps are shared with other tests and assume the seeded user and the
 * seeded products. The view search helpers at the end walk the view tree depth first.
 */
package com.cysania.cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cysania.cola.activity.BaskShareAct;
import com.cysania.cola.activity.IndianaDetailsAct;
import com.cysania.cola.activity.LoginAct;
import com.cysania.cola.activity.MainActivity;
import com.cysania.cola.activity.PayAct;
import com.cysania.cola.activity.PrizeDetailActivity;
import com.cysania.cola.activity.SecGoodsSeclectAct;
import com.cysania.cola.activity.WebAct;
import com.cysania.cola.activity.WebX5Act;
import com.cysania.cola.actions.CartManager;
import com.cysania.cola.bean.Person;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Period detail: a running period opened from the lottery tab, the cart, joining, the draw. */
public class PeriodTest extends AppTest {

	/**
	 * The seeded user's phone: login() types it, and the server's cart counts are looked up under
	 * it.
	 */
	static final String PHONE = "13800138000";
	/** 蓝牙耳机 (product 2, 10 shares): its first period. */
	static final int EARPHONES = 1001;

	@Test
	public void addsARunningPeriodToTheCartAndTheBadgeRises() throws Exception {
		ActivityController<MainActivity> controller = openMain();
		MainActivity main = controller.get();
		PrizeDetailActivity detail = openPeriod(main, "蓝牙耳机").get();
		// The main screen is paused while the detail is in front, and resumed only once the detail
		// has finished.
		controller.pause();
		String text = visibleText(detail.getWindow().getDecorView());
		assertTrue(text, text.contains("(第1期)蓝牙耳机") && text.contains("进行中") && text.contains("总需10人次"));
		assertTrue(text, text.contains("登录后查看您本期的夺宝号码"));

		// A plain tap adds the period without the picker, and after a second the badge must read
		// 1.
		detail.findViewById(R.id.bt_prize_details_cart).performClick();
		runFor(1000);
		assertShows("1", detail.findViewById(R.id.tv_prize_details_point));
		// the cart icon leads to the cart tab, whose badge shows the count too
		detail.findViewById(R.id.iv_prize_details_cart).performClick();
		// The cart icon finishes the detail instead of starting a screen; the resumed main screen
		// then has its cart tab checked.
		assertTrue(detail.isFinishing());
		controller.resume();
		assertTrue(((RadioButton) main.findViewById(R.id.rbt_main_cart)).isChecked());
		assertShows("1", main.findViewById(R.id.tv_main_cart_num));
	}

	@Test
	public void joinsWithAChosenCount() throws Exception {
		MainActivity main = openMain().get();
		final ActivityController<PrizeDetailActivity> detail = openPeriod(main, "蓝牙耳机");
		login(detail);
		assertTrue(visibleText(detail.get().getWindow().getDecorView()).contains("您没有参与本期夺宝哦！"));

		// to the cart with a chosen count: the badge rises and the screen stays
		detail.get().findViewById(R.id.bt_prize_details_cart).performClick();
		// Once logged in, the same cart button opens the count picker, whereas for the guest above
		// it added straight away.
		ActivityController<SecGoodsSeclectAct> pick = open(SecGoodsSeclectAct.class);
		String text = visibleText(pick.get().getWindow().getDecorView());
		assertTrue(text, text.contains("蓝牙耳机") && text.contains("剩余10人次"));
		pick.get().findViewById(R.id.cb_sec_goods_num1).performClick();
		pick.get().findViewById(R.id.bt_sec_good_sure).performClick();
		// The picker finished itself on confirm; its result is passed back by hand so the detail
		// can act on the chosen count.
		returnResult(pick, detail.get());
		// the animation shows the badge at its end if the reply (the count) came before
		waitFor("the cart", 1, new Callable<Boolean>() {
			public Boolean call() {
				return server.cartCount(PHONE, EARPHONES) == 10
						&& "1".equals(((TextView) detail.get().findViewById(R.id.tv_prize_details_point)).getText().toString());
			}
		});
		runFor(1000);
		assertShows("1", detail.get().findViewById(R.id.tv_prize_details_point));
		// Adding to the cart leaves the detail open; joining below is what finishes it.
		assertFalse(detail.get().isFinishing());

		// joining with a chosen count puts it in the cart and opens the cart tab
		join(detail, R.id.cb_sec_goods_num0);
		// The server count drops from 10 to 5, so joining sets the period's cart count to the new
		// choice rather than adding to the 10.
		assertEquals(5, server.cartCount(PHONE, EARPHONES));
		assertTrue(((RadioButton) main.findViewById(R.id.rbt_main_cart)).isChecked());
	}

	@Test
	public void buyingTheLastSharesDrawsThePeriod() throws Exception {
		// The draw is delayed so the drawing state with its countdown can be seen before the
		// winner appears.
		server.setDrawDelay(8);
		ActivityController<MainActivity> controller = openMain();
		final MainActivity main = controller.get();
		ActivityController<PrizeDetailActivity> detail = openPeriod(main, "蓝牙耳机");
		login(detail);
		// This choice buys all 10 shares, which fills the period and starts its draw; the text
		// check for 10 below confirms the count.
		join(detail, R.id.cb_sec_goods_num3);
		// join() leaves the app on the main screen's cart tab, which is why the main controller is
		// passed here.
		payWithBalance(controller);

		// the lottery tab's announced page lists the period being drawn
		main.findViewById(R.id.rbt_main_sec).performClick();
		main.findViewById(R.id.rbt_sec_jiexiao).performClick();
		// The announced list loads from the server, so the test waits for at least one shown row
		// before picking the earphones row.
		waitFor("the announced period", new Callable<Boolean>() {
			public Boolean call() {
				return findAll(main.getWindow().getDecorView(), R.id.rl_latest_announced_item).size() > 0;
			}
		});
		withText(main.getWindow().getDecorView(), R.id.rl_latest_announced_item, "蓝牙耳机").performClick();
		final PrizeDetailActivity drawn = open(PrizeDetailActivity.class).get();
		waitFor("the countdown", new Callable<Boolean>() {
			public Boolean call() {
				return drawn.findViewById(R.id.mv_prize_details_time).isShown();
			}
		});
		String text = visibleText(drawn.getWindow().getDecorView());
		// While drawing, the screen shows the second period already running and the user's 10
		// shares.
		assertTrue(text, text.contains("开奖中") && text.contains("第2期火热进行中...") && text.contains("您参与了：\n10\n人次"));
		waitFor("the winner", new Callable<Boolean>() {
			public Boolean call() {
				return drawn.findViewById(R.id.rl_prize_details_winner).isShown();
			}
		});
		text = visibleText(drawn.getWindow().getDecorView());
		assertTrue(text, text.contains("已揭晓") && text.contains("可乐试用") && text.contains("本期参与：10人次")
				&& text.matches("(?s).*中奖号码：100000(0[1-9]|10).*"));
		// Once the winner is shown, the countdown view is hidden again.
		assertTrue(!drawn.findViewById(R.id.mv_prize_details_time).isShown());

		// The number is kept so it can be found again on the participation screen.
		String lucky = ((TextView) drawn.findViewById(R.id.tv_prize_details_winner_number)).getText().toString();

		// my participation shows the win
		textView(drawn.getWindow().getDecorView(), "查看更多").performClick();
		final IndianaDetailsAct mine = open(IndianaDetailsAct.class).get();
		waitFor("my participation", new Callable<Boolean>() {
			public Boolean call() {
				return visibleText(mine.getWindow().getDecorView()).contains("已中奖");
			}
		});
		text = visibleText(mine.getWindow().getDecorView());
		assertTrue(text, text.contains("获奖者：可乐试用") && text.contains("本期参与10人次") && text.contains(lucky));
		mine.finish();

		// its end bar leads to the running period
		drawn.findViewById(R.id.bt_prize_details_going).performClick();
		final PrizeDetailActivity running = open(PrizeDetailActivity.class).get();
		waitFor("the running period", new Callable<Boolean>() {
			public Boolean call() {
				return visibleText(running.getWindow().getDecorView()).contains("(第2期)蓝牙耳机");
			}
		});
		assertTrue(visibleText(running.getWindow().getDecorView()).contains("进行中"));
	}

	@Test
	public void showsMyParticipation() throws Exception {
		ActivityController<MainActivity> controller = openMain();
		final MainActivity main = controller.get();
		ActivityController<PrizeDetailActivity> detail = openPeriod(main, "智能手机");
		login(detail);
		join(detail, R.id.cb_sec_goods_num1);
		payWithBalance(controller);
		// Opening the period again after paying shows the user's own numbers in place of the login
		// hint.
		final PrizeDetailActivity again = openPeriod(main, "智能手机").get();
		waitFor("my numbers", new Callable<Boolean>() {
			public Boolean call() {
				return visibleText(again.getWindow().getDecorView()).contains("查看更多");
			}
		});
		String numbers = visibleText(again.findViewById(R.id.ll_prize_details_myshow));
		// This choice bought 10 shares. The box lists numbers from 10000001 and stops at 10000006
		// before the link to the rest.
		assertTrue(numbers, numbers.startsWith("您参与了：\n10\n人次\n夺宝号码：\n10000001\n") && numbers.contains("10000006\n查看更多"));
		textView(again.getWindow().getDecorView(), "查看更多").performClick();
		final IndianaDetailsAct mine = open(IndianaDetailsAct.class).get();
		waitFor("my participation", new Callable<Boolean>() {
			public Boolean call() {
				return visibleText(mine.getWindow().getDecorView()).contains("夺宝中");
			}
		});
		String text = visibleText(mine.getWindow().getDecorView());
		assertTrue(text, text.contains("(第1期)智能手机 64G") && text.contains("以下为您参与的10人次夺宝号码"));
		// Joined 10 and left 10 add up to the period's 20 shares.
		assertShows("10", mine.findViewById(R.id.tv_viewstub_indiana_join));
		assertShows("10", mine.findViewById(R.id.tv_viewstub_indiana_leave));

		// while the period runs the screen refreshes itself
		server.addUser("13900000001", "123456");
		server.buy("13900000001", 1000, 4);
		waitFor("the refresh", new Callable<Boolean>() {
			public Boolean call() {
				return "14".equals(((TextView) mine.findViewById(R.id.tv_viewstub_indiana_join)).getText().toString());
			}
		});
		assertShows("6", mine.findViewById(R.id.tv_viewstub_indiana_leave));
	}

	@Test
	public void listsParticipantsPageByPage() throws Exception {
		// Twelve single purchases make twelve participant rows, more than the first page of 10.
		server.addUser("13900000001", "123456");
		for (int i = 0; i < 12; i++)
			server.buy("13900000001", 1000, 1);
		final PrizeDetailActivity detail = openPeriod(openMain().get(), "智能手机").get();
		final ListView list = (ListView) detail.findViewById(R.id.lv_prize_details_content);
		// The list wraps its rows with header and footer views; the wrapped adapter counts only
		// participant rows.
		final Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(10, rows.getCount());
		// Scrolling near the end shows the footer, whose head_content view is tapped to ask for
		// the next page.
		list.setSelection(list.getCount() - 2);
		runFor(200);
		String text = visibleText(list);
		assertTrue(text, text.contains("用户0001\n(127.0.0.1)\n参与了\n1\n人次\n") && text.endsWith("查看更多\n"));
		// a purchase made meanwhile does not shift the next page
		server.buy("13900000001", 1000, 1);
		// The extra purchase came before this tap, yet the next page must bring exactly the 2
		// remaining rows, 12 in all.
		list.findViewById(R.id.head_content).performClick();
		waitFor("the next page", new Callable<Boolean>() {
			public Boolean call() {
				return rows.getCount() == 12;
			}
		});
		list.setSelection(list.getCount() - 2);
		runFor(200);
		// Asking again past the end leaves 12 rows and shows the no-more toast.
		list.findViewById(R.id.head_content).performClick();
		runFor(200);
		assertEquals(12, rows.getCount());
		assertEquals("没有更多了", GoodsTest.toast());
	}

	@Test
	public void opensThePagesOfAPeriod() throws Exception {
		PrizeDetailActivity detail = openPeriod(openMain().get(), "蓝牙耳机").get();
		String base = server.baseUrl();
		// Each link must open a web screen whose title, loaded URL and served content are checked.
		// The details and history pages take product 2; the calculation page takes period 1001.
		assertPage(detail, R.id.rl_prize_details_graphic_details, WebAct.class, "图文详情", base + "page/goods/2", "蓝牙耳机");
		assertPage(detail, R.id.rl_prize_details_phase_out, WebAct.class, "往期揭晓", base + "page/record_before/2", "往期揭晓");
		// Even with an empty content string the page needs a body, because Scanner.next() throws
		// on an empty stream.
		assertPage(detail, R.id.rl_prize_details_comp, WebAct.class, "计算规则", base + "page/calc/1001", "");
		detail.findViewById(R.id.rl_prize_details_share_bask).performClick();
		// The share link passes product id 2 as a string extra, not the period id.
		assertEquals("2", open(BaskShareAct.class).getIntent().getStringExtra("ygpid"));

		// the server may ask for the X5 page
		server.setConfig("is_x5", true);
		detail = openPeriod(openMain().get(), "蓝牙耳机").get();
		waitFor("the config", new Callable<Boolean>() {
			public Boolean call() {
				return MyApplication.is_x5;
			}
		});
		// With the flag set, the same link opens WebX5Act with the same title and URL.
		assertPage(detail, R.id.rl_prize_details_graphic_details, WebX5Act.class, "图文详情", base + "page/goods/2", "蓝牙耳机");
	}

	@Test
	public void theCountPickerKeepsToWhatIsLeft() throws Exception {
		server.addUser("13900000001", "123456");
		// Another user takes 7 of the 10 shares, leaving 3, the most the picker may allow.
		server.buy("13900000001", EARPHONES, 7);
		ActivityController<MainActivity> main = openMain();
		ActivityController<PrizeDetailActivity> detail = openPeriod(main.get(), "蓝牙耳机");
		detail.get().findViewById(R.id.bt_prize_details_sec).performClick();
		ActivityController<SecGoodsSeclectAct> pick = open(SecGoodsSeclectAct.class);
		View panel = pick.get().getWindow().getDecorView();
		assertTrue(visibleText(panel).contains("剩余3人次"));
		EditText count = (EditText) pick.get().findViewById(R.id.et_addsub_num);
		assertEquals("1", count.getText().toString());
		// The first quick choice is cut down to the 3 that are left.
		pick.get().findViewById(R.id.cb_sec_goods_num0).performClick();
		assertEquals("3", count.getText().toString());
		// Adding past 3 keeps 3 and shows the limit toast; subtracting then gives 2.
		pick.get().findViewById(R.id.bt_addsub_add).performClick();
		assertEquals("3", count.getText().toString());
		assertEquals("最多可购买3人次", GoodsTest.toast());
		pick.get().findViewById(R.id.bt_addsub_sub).performClick();
		assertEquals("2", count.getText().toString());

		// closing the picker joins nothing
		pick.get().findViewById(R.id.iv_sec_goods_close).performClick();
		// The close button also finishes the picker. Its result must leave the join button
		// clickable, so nothing was joined.
		returnResult(pick, detail.get());
		assertTrue(detail.get().findViewById(R.id.bt_prize_details_sec).isClickable());

		// a guest's join goes to the guest cart, then to the cart tab
		join(detail, R.id.cb_sec_goods_num3);
		assertEquals(1, CartManager.getInstance().getCount());
		assertEquals("2", CartManager.getInstance().getPurchaseItems().get(0).ygid);
		assertEquals(3, CartManager.getInstance().getPurchaseItems().get(0).count);
		assertTrue(((RadioButton) main.get().findViewById(R.id.rbt_main_cart)).isChecked());
	}

	// ---- steps

	/** Taps a link of the period: the web page it opens, its title, and the server's page it loads. */
	static void assertPage(PrizeDetailActivity detail, int link, Class<? extends WebAct> type, String title, String url,
			String content) throws Exception {
		detail.findViewById(link).performClick();
		// open() checks the class of the started screen, so a WebAct opened where WebX5Act was
		// expected fails here.
		WebAct page = open(type).get();
		assertEquals(title, ((TextView) page.findViewById(R.id.tv_base_top_title)).getText().toString());
		// The web view is the first child of the content layout; it has no id of its own.
		WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.ll_web_content)).getChildAt(0);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// The URL is fetched again over HTTP to prove the server answers it with 200 and the
		// expected text.
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, http.getResponseCode());
		// The \A delimiter matches only at the start of the input, so next() returns the whole
		// body as one token.
		Scanner in = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A");
		assertTrue(in.next().contains(content));
		in.close();
		page.finish();
	}

	/** The main screen, as the splash opens it. */
	static ActivityController<MainActivity> openMain() throws Exception {
		// visible() attaches the window, which the isShown-based checks need; runFor then lets the
		// first load proceed.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
		runFor(500);
		return main;
	}

	/** Opens a running period from the lottery tab. */
	static ActivityController<PrizeDetailActivity> openPeriod(final MainActivity main, final String name) throws Exception {
		// The lottery tab's list comes from the server, so the name is waited for before a row is
		// picked.
		main.findViewById(R.id.rbt_main_sec).performClick();
		waitFor("running periods", new Callable<Boolean>() {
			public Boolean call() {
				return visibleText(main.getWindow().getDecorView()).contains(name);
			}
		});
		// The row is chosen among the list cells by contained text, so the name must pick out one
		// product.
		withText(main.getWindow().getDecorView(), R.id.rl_latest_sec_content, name).performClick();
		final ActivityController<PrizeDetailActivity> detail = open(PrizeDetailActivity.class);
		// The detail fills in from the server too; its name showing means the period has loaded.
		waitFor("the period", new Callable<Boolean>() {
			public Boolean call() {
				return visibleText(detail.get().getWindow().getDecorView()).contains(name);
			}
		});
		return detail;
	}

	/** Logs the seeded user in from the period's "log in" link, then returns to the period. */
	static void login(final ActivityController<PrizeDetailActivity> detail) throws Exception {
		detail.get().findViewById(R.id.tv_prize_details_login).performClick();
		// The detail is paused while LoginAct is in front, and the resume below is what brings it
		// back for the logged-in user.
		detail.pause();
		final LoginAct login = open(LoginAct.class).get();
		((EditText) login.findViewById(R.id.tv_login_user)).setText(PHONE);
		((EditText) login.findViewById(R.id.et_login_pwd)).setText("123456");
		login.findViewById(R.id.bt_login_login).performClick();
		waitFor("login", new Callable<Boolean>() {
			public Boolean call() {
				// The wait needs both conditions: the user is logged in and LoginAct has finished
				// itself.
				return Person.isLogin() && login.isFinishing();
			}
		});
		detail.resume();
		waitFor("the period reloaded", new Callable<Boolean>() {
			public Boolean call() {
				// The login link disappearing is the sign that the period reloaded with the user.
				return !detail.get().findViewById(R.id.tv_prize_details_login).isShown();
			}
		});
	}

	/** Joins the open period with a quick choice of the count picker; the app then shows the cart tab. */
	static void join(ActivityController<PrizeDetailActivity> detail, int choice) throws Exception {
		View join = detail.get().findViewById(R.id.bt_prize_details_sec);
		// Guards against tapping a join button that an earlier step left hidden or disabled.
		assertTrue(join.isShown() && join.isClickable());
		join.performClick();
		ActivityController<SecGoodsSeclectAct> pick = open(SecGoodsSeclectAct.class);
		pick.get().findViewById(choice).performClick();
		pick.get().findViewById(R.id.bt_sec_good_sure).performClick();
		// The detail gets the picker's result by hand and then finishes itself to show the cart
		// tab; the wait watches for that finish.
		returnResult(pick, detail.get());
		final Activity screen = detail.get();
		waitFor("the cart tab", new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		});
	}

	/** Checks the cart out and pays from the balance. */
	static void payWithBalance(ActivityController<MainActivity> main) throws Exception {
		final View root = main.get().getWindow().getDecorView();
		waitFor("the cart", new Callable<Boolean>() {
			public Boolean call() {
				// The cart tab loads its lines from the server; a shown plus button means at least
				// one line has arrived.
				return findAll(root, R.id.bt_cart_num_add).size() > 0;
			}
		});
		main.get().findViewById(R.id.bt_shop_cart_submit).performClick();
		waitFor("checkout", new Callable<Boolean>() {
			public Boolean call() {
				// peekNextStartedActivity leaves the start queued, so open(PayAct.class) can take
				// it next.
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		// The main screen is paused while the payment screen is in front, and resumed at the end.
		main.pause();
		final PayAct pay = open(PayAct.class).get();
		runFor(500);
		// The second payment option is the balance.
		pay.findViewById(R.id.ll_pay_child_select2).performClick();
		pay.findViewById(R.id.bt_pay_sure).performClick();
		waitFor("payment", new Callable<Boolean>() {
			public Boolean call() {
				return pay.isFinishing();
			}
		});
		// Taking the start off the queue keeps a later open() from reading this page instead of
		// the screen it expects.
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the result page
		main.resume();
	}

	/** Opens the screen the app started last, keeping its controller. */
	static <T extends Activity> ActivityController<T> open(Class<T> type) {
		// The next start is taken, not peeked, so each started screen is opened once. If another
		// start comes in between, the class check fails.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The controller is built from the app's own intent, so the screen sees the extras the app
		// sent; it is also made visible for the isShown checks.
		return Robolectric.buildActivity(type, intent).setup().visible();
	}

	/** Hands a finished screen's result to the screen that started it for a result. */
	static void returnResult(ActivityController<? extends Activity> from, Activity to) {
		// Only a finished screen has a final result to hand back.
		assertTrue(from.get().isFinishing());
		// receiveResult needs the intent the screen was started with, to match the request the
		// starting screen made.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from.get()).getResultCode(),
				shadowOf(from.get()).getResultIntent());
	}

	static void assertShows(String text, View view) {
		// The view must be on screen, so a hidden badge with the right text still fails.
		assertTrue(view.isShown());
		assertEquals(text, ((TextView) view).getText().toString());
	}

	/** The text view showing exactly this text. */
	static TextView textView(View root, String text) {
		// The search is depth first in child order, and the first exact match wins. Visibility is
		// not checked, and null means there was no match.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = textView(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The view of this id that holds this text (e.g. the list cell of a product). */
	static View withText(View root, int id, String text) {
		// Unlike RecordsTest.withText, this matches on the id and on text contained anywhere in
		// the view, and it throws when nothing matches.
		List<View> found = new ArrayList<View>();
		collect(root, id, found);
		for (View v : found) {
			if (visibleText(v).contains(text))
				return v;
		}
		throw new AssertionError("no view shows " + text);
	}

	/** The views of this id that are shown. */
	static List<View> findAll(View root, int id) {
		List<View> found = new ArrayList<View>();
		collect(root, id, found);
		List<View> shown = new ArrayList<View>();
		// Only views on screen count, so hidden ones are left out.
		for (View v : found) {
			if (v.isShown())
				shown.add(v);
		}
		return shown;
	}

	private static void collect(View v, int id, List<View> found) {
		// The walk is pre-order: the view itself is tested first, then its children in order.
		if (v.getId() == id)
			found.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), id, found);
	}
}
