/*
 * Robolectric tests of the lottery tab: the running-periods list with its sort buttons and kind
 * filter, an announced period counting down to its draw, and the cart badge. Server state is set
 * up directly through StartTest helpers, where buy logs in as the seeded user and pays for shares.
 * The tab's pages are child fragments of OneYuanSecFragment, so page waits until the wanted
 * fragment has a view before any lookup. Row counts and cells come from HomeTabTest's grid steps.
 */
package com.cysania.cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cysania.cola.activity.MainActivity;
import com.cysania.cola.bean.LatestSecBean;
import com.cysania.cola.fragment.LatestAnnouncedFragment;
import com.cysania.cola.fragment.LatestSecFragment;
import com.cysania.cola.fragment.OneYuanSecFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import shopserver.ShopServer;

/** The lottery tab: running periods by kind and order, announced periods counting down to their result. */
public class LotteryTabTest extends AppTest {

	@Test
	public void listsRunningPeriodsByKindAndOrder() throws Exception {
		// Five of the earphones' shares are bought before the app opens, so the default order
		// shows them first as the most taken.
		buy(server, 1001, 5); // half of the earphones' shares are taken
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		main.findViewById(R.id.rbt_main_sec).performClick();
		final View page = page(main, LatestSecFragment.class);
		final ListView grid = (ListView) page.findViewById(R.id.gv_base_gridview);
		HomeTabTest.waitForRows(grid, 3);
		// most taken first
		assertEquals("蓝牙耳机", titles(grid).get(0));

		// by the shares left, most first, then least first
		page.findViewById(R.id.tv_one_sec_surplus).performClick();
		waitForFirst(grid, "轻薄笔记本电脑");
		assertEquals(Arrays.asList("轻薄笔记本电脑", "电饭煲 4L", "智能手机 64G", "话费充值卡 50元", "蓝牙耳机"), titles(grid));
		// A second tap on the same button reverses the order.
		page.findViewById(R.id.tv_one_sec_surplus).performClick();
		waitForFirst(grid, "蓝牙耳机");
		assertEquals(Arrays.asList("蓝牙耳机", "话费充值卡 50元", "智能手机 64G", "电饭煲 4L", "轻薄笔记本电脑"), titles(grid));

		// the kinds panel: 生活 → 家用电器 leaves the rice cooker
		page.findViewById(R.id.rl_one_sec_kind).performClick();
		assertTrue(page.findViewById(R.id.ll_one_sec_content).isShown());
		ListView parents = (ListView) page.findViewById(R.id.lv_one_sec_par);
		// Position 1 of the parent list is picked with a freshly built view, since
		// performItemClick needs one.
		parents.performItemClick(parents.getAdapter().getView(1, null, parents), 1, 1);
		ListView children = (ListView) page.findViewById(R.id.lv_one_sec_child);
		View child = children.getAdapter().getView(0, null, children);
		assertEquals("家用电器", ((TextView) child.findViewById(R.id.tv_child_title)).getText().toString());
		children.performItemClick(child, 0, 0);
		HomeTabTest.waitForRows(grid, 1);
		assertEquals(Arrays.asList("电饭煲 4L"), titles(grid));
		assertEquals("家用电器", ((TextView) page.findViewById(R.id.tv_one_sec_kind)).getText().toString());
		// Choosing a child kind closes the panel and labels the kind button with it.
		assertTrue(!page.findViewById(R.id.ll_one_sec_content).isShown());

		// popularity shows every kind again
		page.findViewById(R.id.tv_one_sec_popularity).performClick();
		HomeTabTest.waitForRows(grid, 3);
		// Sorting by popularity resets the kind to 全部 and brings back all three rows.
		assertEquals("全部", ((TextView) page.findViewById(R.id.tv_one_sec_kind)).getText().toString());
	}

	@Test
	public void anAnnouncedPeriodCountsDownToItsResult() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		// The delay is set before the purchase fills the period, so its draw comes 6 s later.
		server.setDrawDelay(6);
		buy(server, 1001, 10); // the earphones' period is full: it is drawn 6 s later
		main.findViewById(R.id.rbt_main_sec).performClick();
		main.findViewById(R.id.rbt_sec_jiexiao).performClick();
		View page = page(main, LatestAnnouncedFragment.class);
		final ListView grid = (ListView) page.findViewById(R.id.gv_base_gridview);
		waitFor("the countdown", new Callable<Boolean>() {
			public Boolean call() {
				List<View> timers = shown(grid, R.id.mv_latest_announce_time);
				// Exactly one timer must be shown; newlines are stripped and the time matches
				// 00:00:xx to 00:06:xx, within the 6 s delay.
				return timers.size() == 1 && visibleText(timers.get(0)).replace("\n", "").matches("00:0[0-6]:\\d\\d");
			}
		});
		View cell = shown(grid, R.id.rl_latest_announced_item).get(0);
		assertEquals("蓝牙耳机", text(cell, R.id.tv_latest_announced_title));
		assertFalse(cell.findViewById(R.id.rl_latest_announced_end).isShown());

		// the countdown reaches zero, the list reloads and shows who won with which number
		waitFor("the drawn result", new Callable<Boolean>() {
			public Boolean call() {
				// The wait reads the row's bean status, which turns END once the reloaded list
				// holds the drawn period.
				return "END".equals(((LatestSecBean) HomeTabTest.rows(grid).getItem(0)).getStatus());
			}
		});
		runFor(100);
		cell = shown(grid, R.id.rl_latest_announced_item).get(0);
		// The winning number is fetched from the server, so the cell is compared with the real
		// draw.
		JSONObject win = StartTest.act(server, "yungouWinInfo", "{\"yungou_id\":1001}").getJSONObject("data");
		assertTrue(cell.findViewById(R.id.rl_latest_announced_end).isShown());
		assertEquals("可乐试用", text(cell, R.id.tv_latest_announced_person));
		assertEquals(win.getString("winnumber"), text(cell, R.id.tv_latest_announced_number));
		// The bought share count, 10, is shown with the winner.
		assertEquals("10", text(cell, R.id.tv_latest_announced_m));
		assertFalse(cell.findViewById(R.id.mv_latest_announce_time).isShown());
	}

	@Test
	public void theCartBadgeFollowsTheCartCount() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		final TextView badge = (TextView) main.findViewById(R.id.tv_main_cart_num);
		assertEquals(View.GONE, badge.getVisibility());
		main.findViewById(R.id.rbt_main_sec).performClick();
		final ListView grid = (ListView) page(main, LatestSecFragment.class).findViewById(R.id.gv_base_gridview);
		HomeTabTest.waitForRows(grid, 3);
		// a guest's list cart button: the picture flies to the cart tab, then the badge counts the lines
		List<View> cells = HomeTabTest.cells(grid);
		// Cells 1 and 2 are different periods, so each tap adds a cart line and the badge goes
		// from 1 to 2.
		cells.get(1).findViewById(R.id.ll_latest_sec_cart).performClick();
		waitFor("the badge", new Callable<Boolean>() {
			public Boolean call() {
				return badge.isShown();
			}
		});
		assertEquals("1", badge.getText().toString());
		cells.get(2).findViewById(R.id.ll_latest_sec_cart).performClick();
		waitFor("the badge at 2", new Callable<Boolean>() {
			public Boolean call() {
				return badge.getText().toString().equals("2");
			}
		});
	}

	/** Another buyer (the seeded user, on the server) takes shares of a running period with their balance. */
	static void buy(ShopServer server, int periodId, int count) throws Exception {
		JSONObject me = StartTest.serverLogin(server, "13800138000", "123456");
		// The session JSON is built from the login reply's uid and sid; the purchase pays with
		// payRed, and the assertion's message prints the whole reply.
		String session = "{\"uid\":" + me.getString("uid") + ",\"sid\":\"" + me.getString("sid") + "\"}";
		JSONObject paid = StartTest.act(server, "payMiaosha", "{\"session\":" + session + ",\"pay_type\":\"payRed\","
				+ "\"miaosha\":[{\"id\":" + periodId + ",\"count\":" + count + "}]}");
		assertEquals(paid.toString(), 1, paid.getJSONObject("status").getInt("succeed"));
	}

	/** The root view of a page of the lottery tab, once the tab's pager has made it. */
	static View page(final MainActivity main, final Class<? extends Fragment> type) throws Exception {
		// A one-element array lets the anonymous condition hand the found view back; a later match
		// overwrites an earlier one.
		final View[] page = new View[1];
		waitFor("the page " + type.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				for (Fragment t : main.getSupportFragmentManager().getFragments())
					if (t instanceof OneYuanSecFragment && t.getChildFragmentManager().getFragments() != null)
						for (Fragment f : t.getChildFragmentManager().getFragments())
							if (type.isInstance(f) && f.getView() != null)
								page[0] = f.getView();
				return page[0] != null;
			}
		});
		return page[0];
	}

	static void waitForFirst(final ListView grid, final String title) throws Exception {
		waitFor(title + " first", new Callable<Boolean>() {
			public Boolean call() {
				return ((LatestSecBean) HomeTabTest.rows(grid).getItem(0)).getName().equals(title);
			}
		});
	}

	static List<String> titles(ListView grid) {
		List<String> out = new ArrayList<String>();
		for (View cell : HomeTabTest.cells(grid))
			out.add(text(cell, R.id.tv_latest_sec_title));
		return out;
	}

	/** The views with an id that the screen shows now. */
	static List<View> shown(View root, int id) {
		List<View> out = new ArrayList<View>();
		// The root itself is included, and isShown also needs every ancestor visible, so views in
		// hidden parts are left out; the search goes depth-first through all children.
		if (root.getId() == id && root.isShown())
			out.add(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				out.addAll(shown(((ViewGroup) root).getChildAt(i), id));
		return out;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
