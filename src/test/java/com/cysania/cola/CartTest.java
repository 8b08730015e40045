/*
 * Exercises the cart both for a guest, whose lines CartManager keeps on the device, and after
 * login, when ShopCartFragment.cartItems holds the server's lines. openMain builds the main screen
 * with a faked task list, addAsGuest adds periods from their own screens, and login or
 * loginWithCart take the user through the login screen; openCart then waits until the tab has
 * reloaded its lines. Views are read through findAll, which keeps only shown views, so text, shown
 * and counts see what a user sees, while serverCounts and ask read the server's side through
 * StartTest.act for comparison.
 */
package com.cysania.cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cysania.cola.activity.LoginAct;
import com.cysania.cola.activity.MainActivity;
import com.cysania.cola.activity.PrizeDetailActivity;
import com.cysania.cola.actions.CartManager;
import com.cysania.cola.bean.Person;
import com.cysania.cola.fragment.ShopCartFragment;
import com.cysania.cola.response.PurchaseItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The guest cart and the server cart, from the cart tab and the period screens. */
public class CartTest extends AppTest {

	@Test
	public void guestCartIsMergedAfterLogin() throws Exception {
		ActivityController<MainActivity> controller = openMain();
		MainActivity main = controller.get();
		addAsGuest(controller, 1000, 1001);
		// The badge counts two lines, one per period.
		assertEquals("2", text(main, R.id.tv_main_cart_num));
		View root = openCart(main, 2);
		assertTrue(visibleText(root).contains("智能手机 64G"));
		assertTrue(visibleText(root).contains("蓝牙耳机"));
		// + on the first line raises its count from 1 to 2, so at 1元 a share the total goes from 2
		// to 3.
		findAll(root, R.id.bt_cart_num_add).get(0).performClick();
		runFor(100);
		assertEquals("合计3元", text(main, R.id.tv_shop_cart_money));
		// the count is kept on the device: closing the app and opening it again shows it
		controller.pause().stop().destroy();
		controller = openMain();
		main = controller.get();
		root = openCart(main, 2);
		assertEquals("2", counts(root).get(0));
		// checkout asks a guest to log in
		main.findViewById(R.id.bt_shop_cart_submit).performClick();
		// Confirming the popup opens the login screen, which login() fills in and finishes.
		popup().findViewById(R.id.bt_com_sure).performClick();
		login(controller);
		// The merge is done when both lines carry a non-empty buycarId, the mark of a server line.
		waitFor("the server cart", new Callable<Boolean>() {
			public Boolean call() {
				return ShopCartFragment.cartItems.size() == 2 && ShopCartFragment.cartItems.get(0).buycarId.length() > 0;
			}
		});
		runFor(200);
		// After the merge the device cart is empty, and the server lines hold counts 2 and 1 with
		// the same total and badge.
		assertEquals(0, CartManager.getInstance().getCount());
		assertEquals("[2, 1]", counts(root).toString());
		assertEquals("合计3元", text(main, R.id.tv_shop_cart_money));
		assertEquals("2", text(main, R.id.tv_main_cart_num));
	}

	@Test
	public void deletesALine() throws Exception {
		ActivityController<MainActivity> controller = openMain();
		MainActivity main = controller.get();
		View root = loginWithCart(controller, 1000, 1001);
		// A long press on a line asks whether to delete it; the popup confirms.
		findAll(root, R.id.rl_shopcart_content).get(0).performLongClick();
		popup().findViewById(R.id.bt_com_sure).performClick();
		// Done when the app's line list has shrunk to one.
		waitFor("the line to go", new Callable<Boolean>() {
			public Boolean call() {
				return ShopCartFragment.cartItems.size() == 1;
			}
		});
		assertEquals("1", text(main, R.id.tv_main_cart_num));
		assertFalse(visibleText(root).contains("智能手机 64G"));
		// The server is asked directly, so the check does not rest on the app's own list.
		JSONArray lines = ask(server, "buycarInfo").getJSONObject("data").getJSONArray("list");
		assertEquals(1, lines.length());
		assertEquals("蓝牙耳机", lines.getJSONObject(0).getString("name"));
	}

	@Test
	public void serverCartRules() throws Exception {
		ActivityController<MainActivity> controller = openMain();
		MainActivity main = controller.get();
		View root = loginWithCart(controller, 1000, 1001);
		// the total is multiple x the counts
		assertEquals("共2件商品", text(root, R.id.tv_shop_cart_num));
		assertEquals("合计2元", text(root, R.id.tv_shop_cart_money));
		// + on the first line makes 2 + 1 = 3元.
		findAll(root, R.id.bt_cart_num_add).get(0).performClick();
		runFor(100);
		assertEquals("合计3元", text(root, R.id.tv_shop_cart_money));
		// leaving the tab sends the counts, which the server sets (1 becomes 2) rather than adds; the reply reloads the lines
		final Object line = ShopCartFragment.cartItems.get(0);
		main.findViewById(R.id.rbt_main_home).performClick();
		waitFor("the counts sent", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Both must hold: the server's first count is 2, and cartItems no longer holds the
				// kept line object.
				return serverCounts().getInt(0) == 2 && ShopCartFragment.cartItems.get(0) != line;
			}
		});
		root = openCart(main, 2);
		assertEquals("[2, 1]", counts(root).toString());
		// a count stops at the shares left: 包尾 takes them all, + then refuses
		findAll(root, R.id.cb_shopcart_packettail).get(1).performClick();
		runFor(100);
		assertEquals("合计12元", text(root, R.id.tv_shop_cart_money));
		findAll(root, R.id.bt_cart_num_add).get(1).performClick();
		// The toast names the cap, and the count stays at 10.
		assertEquals("最多可购买10人次", toast());
		assertEquals("10", counts(root).get(1));
		((EditText) findAll(root, R.id.et_cart_num_num).get(0)).setText("99");
		runFor(100);
		// 99 is cut to 20, the first line's cap, and the total becomes 20 + 10 = 30元.
		assertEquals("20", counts(root).get(0));
		assertEquals("合计30元", text(root, R.id.tv_shop_cart_money));
		// edit mode: select lines one by one, or all, and delete them after confirming
		shown(root, R.id.bt_base_top_right).performClick();
		runFor(100);
		assertEquals("完成", text(root, R.id.bt_base_top_right));
		// Deleting with nothing selected only shows a toast.
		shown(root, R.id.bt_shop_cart_delete).performClick();
		assertEquals("请选择需要删除的商品", toast());
		findAll(root, R.id.rl_shopcart_content).get(0).performClick();
		assertEquals("已选1件", text(root, R.id.tv_shopcart_select_num));
		// Select-all stays unchecked until every line is selected.
		assertFalse(selectAll(root).isChecked());
		findAll(root, R.id.rl_shopcart_content).get(1).performClick();
		assertEquals("已选2件", text(root, R.id.tv_shopcart_select_num));
		assertTrue(selectAll(root).isChecked());
		// With all lines selected, tapping the select-all bar clears every line; a second tap
		// selects them all again.
		shown(root, R.id.ll_shopcart_select).performClick();
		assertEquals("已选0件", text(root, R.id.tv_shopcart_select_num));
		// The counter changes at once; the line boxes are checked after a step of app time.
		runFor(100);
		assertFalse(((CheckBox) findAll(root, R.id.cb_shop_cart_select).get(0)).isChecked());
		shown(root, R.id.ll_shopcart_select).performClick();
		assertEquals("已选2件", text(root, R.id.tv_shopcart_select_num));
		shown(root, R.id.bt_shop_cart_delete).performClick();
		popup().findViewById(R.id.bt_com_sure).performClick();
		final View cart = root;
		// The empty-cart view appears after the server's delete reply.
		waitFor("the empty cart", new Callable<Boolean>() {
			public Boolean call() {
				return shown(cart, R.id.ll_cart_content_no_record) != null;
			}
		});
		// The server then holds no lines, and the badge is hidden rather than showing 0.
		assertEquals(0, serverCounts().length());
		assertTrue(visibleText(root).contains("购物车还是空的，快去夺宝吧"));
		assertEquals("去夺宝", text(root, R.id.bt_cart_content_login));
		assertEquals(View.GONE, main.findViewById(R.id.tv_main_cart_num).getVisibility());
		// the prompt leads to the lottery tab
		shown(root, R.id.bt_cart_content_login).performClick();
		assertEquals(2, MainActivity.jz);
	}

	@Test
	public void guestCartRules() throws Exception {
		CartManager cart = CartManager.getInstance();
		PurchaseItem phone = new PurchaseItem();
		// Product 1 added twice with 2 shares each gives one line with count 4.
		phone.setEntry("1", 2);
		cart.addItem(phone);
		cart.addItem(phone);
		PurchaseItem earphones = new PurchaseItem();
		earphones.setEntry("2", 1);
		cart.addItem(earphones);
		// one line a product, its counts added up; the badge counts lines
		assertEquals(2, cart.getCount());
		assertEquals(4, cart.getPurchaseItems().get(0).count);
		cart.updateNum(1, 50);
		cart.remove(0);
		// kept on the device: a new start reads it back
		Field instance = CartManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		cart = CartManager.getInstance();
		assertEquals(1, cart.getCount());
		assertEquals("2", cart.getPurchaseItems().get(0).ygid);
		// The saved count is 50; the cap is applied later by the cart tab.
		assertEquals(50, cart.getPurchaseItems().get(0).count);
		((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
		// the cart tab shows it from the server, its count capped at the shares left
		ActivityController<MainActivity> controller = openMain();
		MainActivity main = controller.get();
		// The Application's onCreate, run again above, took the badge from the device cart.
		assertEquals("1", text(main, R.id.tv_main_cart_num));
		View root = openCart(main, 1);
		// The tab shows 10 shares, not 50.
		assertEquals("10", counts(root).get(0));
		assertEquals("合计10元", text(root, R.id.tv_shop_cart_money));
		findAll(root, R.id.bt_cart_num_sub).get(0).performClick();
		// − from 10 gives 9, written back to the device cart, so the capped count of 10 was stored
		// there too.
		assertEquals(9, cart.getPurchaseItems().get(0).count);
		// a guest's delete stays on the device
		shown(root, R.id.bt_base_top_right).performClick();
		runFor(100);
		findAll(root, R.id.rl_shopcart_content).get(0).performClick();
		shown(root, R.id.bt_shop_cart_delete).performClick();
		// For a guest the delete changes only CartManager; no server line exists.
		popup().findViewById(R.id.bt_com_sure).performClick();
		runFor(100);
		assertEquals(0, cart.getCount());
		assertTrue(visibleText(root).contains("购物车还是空的，快去夺宝吧"));
		assertEquals(View.GONE, main.findViewById(R.id.tv_main_cart_num).getVisibility());
	}

	/** The main screen, as the splash opens it. */
	static ActivityController<MainActivity> openMain() throws Exception {
		// setup().visible() runs the screen to resumed and shown.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
		// the system's task list, which the tab bar asks: the main screen is on top
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(controller.get(), MainActivity.class);
		ActivityManager manager = (ActivityManager) controller.get().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(manager).setTasks(Collections.singletonList(task));
		waitForConfig(); // the pay screen shows the pay methods it names
		return controller;
	}

	/** Adds the running periods to the cart from their screens, as the lottery tab opens them. */
	static void addAsGuest(ActivityController<MainActivity> controller, int... periodIds) throws Exception {
		for (int id : periodIds) {
			// The main screen is paused while the period screen is in front and resumed after, as
			// the system would do.
			controller.pause();
			// The period id travels as text in the extra named id.
			Intent intent = new Intent(controller.get(), PrizeDetailActivity.class).putExtra("id", String.valueOf(id));
			final PrizeDetailActivity detail = Robolectric.buildActivity(PrizeDetailActivity.class, intent).setup().get();
			waitFor("the period", new Callable<Boolean>() {
				public Boolean call() {
					// 总需 shows once the period has loaded from the server, so the cart button acts
					// on a loaded period.
					return visibleText(detail.getWindow().getDecorView()).contains("总需");
				}
			});
			detail.findViewById(R.id.bt_prize_details_cart).performClick();
			// The period screen is finished before the main screen resumes.
			detail.finish();
			controller.resume();
		}
	}

	/** Adds the periods as a guest, then logs in from the My tab: the guest cart becomes the server cart. */
	static View loginWithCart(ActivityController<MainActivity> controller, int... periodIds) throws Exception {
		MainActivity main = controller.get();
		addAsGuest(controller, periodIds);
		main.findViewById(R.id.rbt_main_my).performClick();
		runFor(200);
		main.findViewById(R.id.ll_my_login).performClick();
		login(controller);
		View root = openCart(main, periodIds.length);
		waitFor("the server cart", new Callable<Boolean>() {
			public Boolean call() {
				// The merge is done when the device cart is empty and the first line has a server
				// buycarId.
				return CartManager.getInstance().getCount() == 0 && !ShopCartFragment.cartItems.isEmpty()
						&& ShopCartFragment.cartItems.get(0).buycarId.length() > 0;
			}
		});
		// Half a second more lets the tab draw the merged lines.
		runFor(500);
		return root;
	}

	/** Opens the cart tab and waits for its lines, loaded again (the lines the app held are replaced). */
	static View openCart(MainActivity main, final int lines) throws Exception {
		// A copy of the lines held before the tap; the wait ends only when none of them remains,
		// so an old list with the right number of lines is not taken for the reloaded one.
		final List<Object> before = new ArrayList<Object>(ShopCartFragment.cartItems);
		main.findViewById(R.id.rbt_main_cart).performClick();
		final View root = main.getWindow().getDecorView();
		waitFor(lines + " cart lines", new Callable<Boolean>() {
			public Boolean call() {
				// Counting shown + buttons counts the lines actually drawn.
				return findAll(root, R.id.bt_cart_num_add).size() == lines && Collections.disjoint(before, ShopCartFragment.cartItems);
			}
		});
		return root;
	}

	/** Logs the seeded user in on the login screen just opened, and returns to the main screen. */
	static void login(ActivityController<MainActivity> controller) throws Exception {
		// The main screen is paused while the login screen is in front.
		controller.pause();
		// The app must already have started the login screen; next() fails otherwise.
		LoginAct login = next(LoginAct.class);
		((EditText) login.findViewById(R.id.tv_login_user)).setText("13800138000");
		((EditText) login.findViewById(R.id.et_login_pwd)).setText("123456");
		login.findViewById(R.id.bt_login_login).performClick();
		waitFor("login", new Callable<Boolean>() {
			public Boolean call() {
				return Person.isLogin();
			}
		});
		// Extra app time lets the login screen finish and the app take in the new user before the
		// main screen resumes.
		runFor(500);
		assertTrue(login.isFinishing());
		controller.resume();
	}

	/** The counts the cart lines show. */
	static List<String> counts(View root) {
		List<String> out = new ArrayList<String>();
		// Counts in tree order, top line first, from shown fields only.
		for (View v : findAll(root, R.id.et_cart_num_num))
			out.add(((TextView) v).getText().toString());
		return out;
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The text of the view with this id the user sees. */
	static String text(View root, int id) {
		// Throws when no such view is shown, since shown then returns null.
		return ((TextView) shown(root, id)).getText().toString();
	}

	/** The view with this id the user sees, or null. */
	static View shown(View root, int id) {
		List<View> views = findAll(root, id);
		// The first shown match in depth-first order.
		return views.isEmpty() ? null : views.get(0);
	}

	/** The select-all box of the cart's delete bar. */
	static CheckBox selectAll(View root) {
		// The box is looked up inside the bar, so a line's box with the same id is never returned.
		return (CheckBox) ((ViewGroup) shown(root, R.id.ll_shopcart_select)).findViewById(R.id.cb_shop_cart_select);
	}

	/** The counts of the server cart's lines. */
	JSONArray serverCounts() throws Exception {
		// Read from the server, not the app, so a count the app has not sent yet is not seen.
		JSONArray lines = ask(server, "buycarInfo").getJSONObject("data").getJSONArray("list");
		JSONArray out = new JSONArray();
		for (int i = 0; i < lines.length(); i++)
			out.put(lines.getJSONObject(i).getInt("rncount"));
		return out;
	}

	static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_my_toast)).getText().toString();
	}

	/** What the server holds: the reply of one of its acts, asked with the logged-in user's session. */
	static JSONObject ask(ShopServer server, String act) throws Exception {
		Person p = Person.getCurPerson();
		// The session JSON gives uid as a number and sid as a quoted string; a user has to be
		// logged in for Person to supply both.
		return StartTest.act(server, act, "{\"session\":{\"uid\":" + p.getUid() + ",\"sid\":\"" + p.getSid() + "\"}}");
	}

	/** Waits until the app opens another screen. */
	static void waitForScreen() throws Exception {
		waitFor("a screen", new Callable<Boolean>() {
			public Boolean call() {
				// peekNextStartedActivity leaves the intent in place, so a later next() can still
				// open it.
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
	}

	/** Waits for a toast, and returns its text. */
	static String waitForToast() throws Exception {
		waitFor("a toast", new Callable<Boolean>() {
			public Boolean call() {
				// Any toast ends the wait, so one shown earlier in the test returns at once.
				return ShadowToast.getLatestToast() != null;
			}
		});
		return toast();
	}

	/** The content of the popup shown last. */
	static View popup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Fails when the last popup has already been dismissed.
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	static List<View> findAll(View view, int id) {
		List<View> out = new ArrayList<View>();
		collect(view, id, out);
		return out;
	}

	private static void collect(View view, int id, List<View> out) {
		// isShown is true only when the view and all its ancestors are visible, so views inside a
		// hidden tab are left out.
		if (view.getId() == id && view.isShown())
			out.add(view);
		// Children are searched even under a hidden parent; isShown keeps them out of the result
		// anyway.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				collect(group.getChildAt(i), id, out);
		}
	}
}
