/*
 * Robolectric tests of the goods screens: each opens MainActivity through PeriodTest.openMain,
 * taps through to the category browser, search, home menus or a goods page, and checks visible
 * text, toasts and started activities against what the test ShopServer serves. Screens started by
 * a tap are picked up with PeriodTest.open, and the static steps below wait for their loading
 * animation to hide or their content to appear before reading views. The like test logs in first
 * through the my tab, since a guest's like is refused. toast reads the app's own toast layout
 * through tv_my_toast.
 */
package com.cysania.cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cysania.cola.activity.GoodsClassAct;
import com.cysania.cola.activity.GoodsDetailActivity;
import com.cysania.cola.activity.GoodsListActivity;
import com.cysania.cola.activity.GoodsSortAct;
import com.cysania.cola.activity.LoginAct;
import com.cysania.cola.activity.MainActivity;
import com.cysania.cola.activity.SearchGoodsActivity;
import com.cysania.cola.bean.Person;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Goods: the category browser and its lists, search, the goods page with its like. */
public class GoodsTest extends AppTest {

	@Test
	public void opensACategoryAndItsGoodsList() throws Exception {
		GoodsSortAct sort = openCategories(PeriodTest.openMain().get());
		// The screen opens on the first category, so its name and its sub-categories 连衣裙 and T恤
		// are all expected at once, along with another category name from the left column.
		String text = visibleText(sort.getWindow().getDecorView());
		assertTrue(text, text.contains("女装") && text.contains("家居") && text.contains("连衣裙") && text.contains("T恤"));

		// a first tap on another category shows its sub-categories
		tapCategory(sort, "家居");
		// Only the right-hand content is read, so the left column's names don't count; the missing
		// 连衣裙 shows the old sub-categories were replaced.
		text = visibleText(sort.findViewById(R.id.ll_goods_kind_content));
		assertTrue(text, text.contains("收纳") && !text.contains("连衣裙"));
		subCategory(sort, 0).performClick();
		// Index 0 is the first sub-category picture of 家居, and the list it opens is titled with
		// that sub-category's name.
		GoodsListActivity list = openList("收纳");
		text = visibleText(list.getWindow().getDecorView());
		assertTrue(text, text.contains("桌面收纳盒三件套") && text.contains("真空压缩收纳袋") && !text.contains("连衣裙"));

		// a second tap on the same category opens all its goods
		tapCategory(sort, "家居");
		// A tap on the category already selected opens a list titled with the category itself.
		assertTrue(visibleText(openList("家居").getWindow().getDecorView()).contains("真空压缩收纳袋"));
	}

	@Test
	public void searchesForAWord() throws Exception {
		MainActivity main = PeriodTest.openMain().get();
		main.findViewById(R.id.iv_homepage_search).performClick();
		SearchGoodsActivity search = PeriodTest.open(SearchGoodsActivity.class).get();

		// an empty search is refused
		((EditText) search.findViewById(R.id.et_search_goods_search)).setText("  ");
		search.findViewById(R.id.bt_search_goods_search).performClick();
		assertEquals("请输入搜索关键字", toast());
		// A query of two spaces counts as empty: beyond the toast, no activity may have been
		// started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		((EditText) search.findViewById(R.id.et_search_goods_search)).setText("收纳");
		search.findViewById(R.id.bt_search_goods_search).performClick();
		String text = visibleText(openList("收纳").getWindow().getDecorView());
		assertTrue(text, text.contains("桌面收纳盒三件套") && text.contains("真空压缩收纳袋") && !text.contains("连衣裙"));

		// the word is kept in the history, and the history searches it again
		((EditText) search.findViewById(R.id.et_search_goods_search)).setText("");
		// Clearing the field brings the history back; the 100 ms run lets the screen react before
		// the history list is read.
		runFor(100);
		ListView history = (ListView) search.findViewById(R.id.lv_search_goods_history);
		// The word just searched must head the history.
		assertTrue(visibleText(history).startsWith("收纳"));
		// Tapping the first history row repeats that search, so a list titled 收纳 opens again.
		history.performItemClick(history.getChildAt(0), 0, 0);
		assertTrue(visibleText(openList("收纳").getWindow().getDecorView()).contains("真空压缩收纳袋"));
	}

	@Test
	public void likesAGoodsItem() throws Exception {
		MainActivity main = PeriodTest.openMain().get();
		loginFromMyTab(main);
		GoodsSortAct sort = openCategories(main);
		subCategory(sort, 0).performClick();
		GoodsListActivity list = openList("连衣裙");
		cellImage(list, "碎花雪纺连衣裙").performClick();
		GoodsDetailActivity goods = PeriodTest.open(GoodsDetailActivity.class).get();
		// The 500 ms run lets the goods page set its title and start its load before the checks.
		runFor(500);
		assertEquals("碎花雪纺连衣裙", ((TextView) goods.findViewById(R.id.tv_base_top_title)).getText().toString());
		// The page loads the item URL built from the server's base URL; item 101 is the dress the
		// home test also sees in its intent.
		assertEquals(server.baseUrl() + "page/item/101", shadowOf((android.webkit.WebView) goods.findViewById(R.id.activity_tmall_web)).getLastLoadedUrl());

		goods.findViewById(R.id.goods_praise).performClick();
		// The like goes to the server, so the test waits for the toast instead of asserting it at
		// once.
		waitFor("the like", new Callable<Boolean>() {
			public Boolean call() {
				return "喜欢成功，积分+1".equals(toast());
			}
		});
		TextView like = (TextView) goods.findViewById(R.id.tmall_tv_like);
		// A successful like turns the like label to tab_red1.
		assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.tab_red1), like.getCurrentTextColor());
		// a second like is refused by the server
		goods.findViewById(R.id.goods_praise).performClick();
		waitFor("the refusal", new Callable<Boolean>() {
			public Boolean call() {
				return "您已经喜欢过了".equals(toast());
			}
		});
	}

	@Test
	public void listsTheGoodsOfTheHomeMenus() throws Exception {
		MainActivity main = PeriodTest.openMain().get();
		main.findViewById(R.id.rl_homepage_jiukuaijiu).performClick();
		GoodsClassAct cheap = openClass("九块九");
		assertEquals(Arrays.asList("纯棉短袖T恤", "手工牛轧糖"), titles(cheap));

		main.findViewById(R.id.rl_homepage_paihang).performClick();
		GoodsClassAct rank = openClass("热门排行");
		// Only the first four ranked titles are pinned; subList(0, 4) throws if fewer than four
		// cells are shown.
		assertEquals(Arrays.asList("纯棉短袖T恤", "坚果大礼包", "真空压缩收纳袋", "碎花雪纺连衣裙"), titles(rank).subList(0, 4));
	}

	@Test
	public void theGoodsPageGoesBackForwardAndReloads() throws Exception {
		GoodsSortAct sort = openCategories(PeriodTest.openMain().get());
		subCategory(sort, 0).performClick();
		cellImage(openList("连衣裙"), "碎花雪纺连衣裙").performClick();
		GoodsDetailActivity goods = PeriodTest.open(GoodsDetailActivity.class).get();
		WebView web = (WebView) goods.findViewById(R.id.activity_tmall_web);
		ShadowWebView page = shadowOf(web);
		// the page loads
		page.pushEntryToHistory(page.getLastLoadedUrl());
		page.performSuccessfulPageLoadClientCallbacks();
		page.getWebChromeClient().onProgressChanged(web, 100);
		assertTrue(web.isShown());

		// a guest may not like it
		goods.findViewById(R.id.goods_praise).performClick();
		assertEquals("您还没有登录，请先登录", toast());

		// the user follows a link of the page, then steps back, forward, and reloads
		page.pushEntryToHistory(server.baseUrl() + "page/item/106");
		goods.findViewById(R.id.back_btn).performClick();
		assertEquals(1, page.getGoBackInvocations());
		goods.findViewById(R.id.forward_btn).performClick();
		assertEquals(1, page.getGoForwardInvocations());
		goods.findViewById(R.id.bt_base_top_load).performClick();
		assertEquals(1, page.getReloadInvocations());
	}

	// ---- steps

	static GoodsClassAct openClass(String title) throws Exception {
		// The title is checked at once; the goods count as loaded once the iv_content_animation
		// view is no longer shown.
		final GoodsClassAct list = PeriodTest.open(GoodsClassAct.class).get();
		assertEquals(title, ((TextView) list.findViewById(R.id.tv_base_top_title)).getText().toString());
		waitFor("the goods", new Callable<Boolean>() {
			public Boolean call() {
				return !list.findViewById(R.id.iv_content_animation).isShown();
			}
		});
		return list;
	}

	/** The titles of the goods cells shown, in order. */
	static List<String> titles(Activity list) {
		List<String> out = new ArrayList<String>();
		// Titles follow the order in which PeriodTest.findAll returns the title views under the
		// decor view.
		for (View v : PeriodTest.findAll(list.getWindow().getDecorView(), R.id.tv_common_gridview_title))
			out.add(((TextView) v).getText().toString());
		return out;
	}

	static GoodsSortAct openCategories(MainActivity main) throws Exception {
		main.findViewById(R.id.iv_homepage_class).performClick();
		final GoodsSortAct sort = PeriodTest.open(GoodsSortAct.class).get();
		waitFor("categories", new Callable<Boolean>() {
			public Boolean call() {
				// Categories count as loaded once the right-hand content shows any text; the extra
				// 100 ms lets it finish laying out.
				return visibleText(sort.findViewById(R.id.ll_goods_kind_content)).length() > 0;
			}
		});
		runFor(100);
		return sort;
	}

	/** Taps a category in the left column. */
	static void tapCategory(GoodsSortAct sort, String title) {
		ListView column = (ListView) sort.findViewById(R.id.stb_goods_kind_bar);
		// Only rows that currently have views are searched, so a category outside them fails with
		// an AssertionError.
		for (int i = 0; i < column.getChildCount(); i++) {
			if (visibleText(column.getChildAt(i)).contains(title)) {
				// The row index serves as both position and id.
				column.performItemClick(column.getChildAt(i), i, i);
				return;
			}
		}
		throw new AssertionError("no category " + title);
	}

	/** The picture of a sub-category on the right (rows of three pictures, each above a row of titles). */
	static View subCategory(GoodsSortAct sort, int index) {
		ViewGroup content = (ViewGroup) sort.findViewById(R.id.ll_goods_kind_content);
		// Picture rows and title rows alternate, so sub-category index i is in child i / 3 * 2 at
		// column i % 3; index 4 gives child 2, the second picture row, column 1.
		return ((ViewGroup) content.getChildAt(index / 3 * 2)).getChildAt(index % 3);
	}

	static GoodsListActivity openList(final String title) throws Exception {
		final GoodsListActivity list = PeriodTest.open(GoodsListActivity.class).get();
		assertEquals(title, ((TextView) list.findViewById(R.id.tv_base_top_title)).getText().toString());
		waitFor("the goods", new Callable<Boolean>() {
			public Boolean call() {
				return !list.findViewById(R.id.iv_content_animation).isShown();
			}
		});
		return list;
	}

	/** The picture of the goods cell showing this title. */
	static View cellImage(GoodsListActivity list, String title) {
		for (View v : PeriodTest.findAll(list.getWindow().getDecorView(), R.id.iv_common_gridview_img)) {
			// Picture and title share the picture's grandparent, whose visible text identifies the
			// cell; the first match wins.
			if (visibleText((View) v.getParent().getParent()).contains(title))
				return v;
		}
		throw new AssertionError("no goods " + title);
	}

	/**
	 * Unlike ExtrasSteps.logInFromMyTab, the main screen is left running; the wait needs both a
	 * logged-in user and a finishing login screen, then the home tab is selected again so later
	 * home taps reach their views.
	 */
	static void loginFromMyTab(MainActivity main) throws Exception {
		main.findViewById(R.id.rbt_main_my).performClick();
		runFor(200);
		main.findViewById(R.id.ll_my_login).performClick();
		final LoginAct login = PeriodTest.open(LoginAct.class).get();
		((EditText) login.findViewById(R.id.tv_login_user)).setText(PeriodTest.PHONE);
		((EditText) login.findViewById(R.id.et_login_pwd)).setText("123456");
		login.findViewById(R.id.bt_login_login).performClick();
		waitFor("login", new Callable<Boolean>() {
			public Boolean call() {
				return Person.isLogin() && login.isFinishing();
			}
		});
		main.findViewById(R.id.rbt_main_home).performClick();
	}

	static String toast() {
		// Before any toast the shadow returns null; returning null lets the wait conditions
		// compare with equals without throwing.
		if (ShadowToast.getLatestToast() == null)
			return null;
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_my_toast)).getText().toString();
	}
}
