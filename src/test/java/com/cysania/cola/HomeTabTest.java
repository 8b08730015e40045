/*
 * Robolectric tests of MainActivity's home tab against the test ShopServer: the goods grid, its
 * paging footer and pull-to-refresh, and which screen each banner, menu and cell tap starts. The
 * grid is a ListView whose adapter wraps a row adapter in a HeaderViewListAdapter; rows unwraps it
 * and cells rebuilds every row view to list the visible cells in order. Touch steps build
 * MotionEvents by hand, and scrollToEnd and pullDown force a measure and layout so visibility
 * checks see the new positions. The lottery tests reuse these static steps.
 */
package com.cysania.cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cysania.cola.activity.GoodsDetailActivity;
import com.cysania.cola.activity.MainActivity;
import com.cysania.cola.activity.PrizeDetailActivity;
import com.cysania.cola.activity.ShakeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** The home tab: banners, menus, the lottery block and the goods grid from the server. */
public class HomeTabTest extends AppTest {

	/**
	 * Titles of the first server page in cell order, ten cells over five rows.
	 */
	static final List<String> FIRST_PAGE = Arrays.asList("智能手机 64G", "蓝牙耳机", "轻薄笔记本电脑", "电饭煲 4L",
			"话费充值卡 50元", "碎花雪纺连衣裙", "纯棉短袖T恤", "桌面收纳盒三件套", "坚果大礼包", "手工牛轧糖");

	@Test
	public void showsTheServersGoodsAndLoadsTheNextPage() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		final ListView grid = (ListView) main.findViewById(R.id.gv_homepage_body);
		waitForRows(grid, 5);
		assertEquals(FIRST_PAGE, titles(grid));
		String header = visibleText(main.findViewById(R.id.home_head));
		for (String s : new String[] { "摇一摇", "9块9", "热销榜", "一元夺宝", "手机", "笔记本", "1元赢电脑", "三步学会夺宝" })
			assertTrue(s + " in " + header, header.contains(s));
		// The page indicator holds three children.
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.page_indicator_layout)).getChildCount());

		// the list's footer loads the next page, the last one: no more to load after it
		final View more = main.findViewById(R.id.head_content);
		// The footer counts as shown only after the list is laid out at its end.
		scrollToEnd(grid);
		assertTrue(more.isShown());
		more.performClick();
		waitForRows(grid, 7);
		// Two more rows arrive, and cells 10 to 12 are the new page's first titles, so the grid
		// appends rather than replaces.
		assertEquals(Arrays.asList("法式方领连衣裙", "真空压缩收纳袋", "原味海苔脆片"), titles(grid).subList(10, 13));
		// The no_more toast marks the last page; after it the footer stays hidden even at the end.
		assertEquals(main.getString(R.string.no_more), toast());
		scrollToEnd(grid);
		assertFalse(more.isShown());

		// pulling down reloads the first page in place of what was shown
		pullDown(grid);
		// The reload brings back exactly the first page's five rows, and the footer returns.
		waitForRows(grid, 5);
		assertEquals(FIRST_PAGE, titles(grid));
		scrollToEnd(grid);
		assertTrue(more.isShown());
	}

	@Test
	public void bannerMenuBlockAndItemTapsOpenTheirScreens() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		final ListView grid = (ListView) main.findViewById(R.id.gv_homepage_body);
		// 5 s after the tab opens its banners move on by themselves: the app's clock crawls until the reply
		waitFor("5 rows", 1, new Callable<Boolean>() {
			public Boolean call() {
				return rows(grid).getCount() == 5;
			}
		});

		// the first banner is the phone's running period (type 6)
		tap(main.findViewById(R.id.index_pager));
		Intent banner = nextIntent(PrizeDetailActivity.class);
		assertEquals("1", banner.getStringExtra("id"));
		assertEquals("1", banner.getStringExtra("is_latest"));

		// the first menu is the shake (type 1)
		main.findViewById(R.id.rl_homepage_yaoyiyao).performClick();
		nextIntent(ShakeActivity.class);

		// the lottery block's first entry is the phone's running period
		main.findViewById(R.id.ll_home_sec_good1).performClick();
		assertEquals("1", nextIntent(PrizeDetailActivity.class).getStringExtra("id"));

		// a period in the grid opens its detail, a goods item its page
		cells(grid).get(1).findViewById(R.id.iv_common_gridview_img).performClick();
		assertEquals("1001", nextIntent(PrizeDetailActivity.class).getStringExtra("id"));
		cells(grid).get(5).findViewById(R.id.iv_common_gridview_img).performClick();
		Intent goods = nextIntent(GoodsDetailActivity.class);
		assertEquals("碎花雪纺连衣裙", goods.getStringExtra("name"));
		assertEquals(server.baseUrl() + "page/item/101", goods.getStringExtra("url"));
	}

	static Intent nextIntent(Class<?> expected) {
		// Each call takes the next started activity from the shadow's queue, so intents are
		// checked in start order; with none started this throws a NullPointerException.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static String toast() {
		// Without GoodsTest.toast's null check, this throws if no toast has been shown.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_my_toast)).getText().toString();
	}

	/** Scrolls a list to its end, as a finger would. */
	static void scrollToEnd(ListView list) throws Exception {
		// The adapter's count includes the header and footer; selecting count - 2 brings the last
		// rows and the footer into view once laid out.
		list.setSelection(list.getAdapter().getCount() - 2);
		layout(list);
	}

	static void layout(ListView list) throws Exception {
		// Measuring and laying out at the current size places the children for the new selection
		// now, and the 100 ms run handles what that posts.
		list.measure(MeasureSpec.makeMeasureSpec(list.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(list.getHeight(), MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		runFor(100);
	}

	/** A tap: press and release on the same spot. */
	static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		// Down and up at the same point 50 ms apart make a short tap rather than a long press.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	/** A finger pulling the list down from its top. */
	static void pullDown(ListView list) throws Exception {
		list.setSelection(0);
		layout(list);
		long t = SystemClock.uptimeMillis();
		// Down at y 10, then moves every 50 px to y 400 with event time stepping by the same
		// amount, and the up at 500 ms, drag the list 390 px down from its top.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 50; y <= 400; y += 50)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	/** Runs the app until a grid (XStaggerView) has the given number of rows. */
	static void waitForRows(final ListView grid, final int rows) throws Exception {
		waitFor(rows + " rows", new Callable<Boolean>() {
			public Boolean call() {
				return rows(grid).getCount() == rows;
			}
		});
	}

	/** A grid's rows; a row's item is its first cell's. */
	static ListAdapter rows(ListView grid) {
		// The cast needs a header or footer to be attached; the wrapped adapter counts rows
		// without them.
		return ((HeaderViewListAdapter) grid.getAdapter()).getWrappedAdapter();
	}

	/** The cells of a grid (XStaggerView) as the user sees them when scrolling through it. */
	static List<View> cells(ListView grid) {
		ListAdapter rows = rows(grid);
		List<View> out = new ArrayList<View>();
		for (int r = 0; r < rows.getCount(); r++) {
			// With no view to reuse, each row is built fresh, so rows off screen are read too;
			// hidden children, such as unused places in a short last row, are skipped.
			ViewGroup row = (ViewGroup) rows.getView(r, null, grid);
			for (int i = 0; i < row.getChildCount(); i++)
				if (row.getChildAt(i).getVisibility() == View.VISIBLE)
					out.add(row.getChildAt(i));
		}
		return out;
	}

	static List<String> titles(ListView grid) {
		List<String> out = new ArrayList<String>();
		for (View cell : cells(grid))
			out.add(((TextView) cell.findViewById(R.id.tv_common_gridview_title)).getText().toString());
		return out;
	}
}
