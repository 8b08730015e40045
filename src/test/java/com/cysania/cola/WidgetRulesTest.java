package com.cysania.cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.cysania.cola.widget.ShopCartNumView;
import com.rensafen.common.callback.RefreshListener;
import com.rensafen.common.callback.TabSelectListener;
import com.rensafen.common.util.ActivityStack;
import com.rensafen.common.widget.AddAndSubView;
import com.rensafen.common.widget.ListView.XListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The rules the lists and the screen stack of the shared library give every screen. */
public class WidgetRulesTest extends AppTest {
	private final List<String> calls = new ArrayList<String>();

	@Test
	public void listModesDecideWhatAPullOrTheFooterCalls() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		XListView list = new XListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a" }));
		list.setXListViewListener(new RefreshListener() {
			public void onRefresh() {
				calls.add("refresh");
			}

			public void onLoadMore() {
				calls.add("more");
			}
		});
		View footer = list.findViewById(R.id.head_content);

		list.setMode(XListView.Mode.BOTH);
		pull(list);
		pull(list);
		footer.performClick();
		assertEquals("one refresh at a time, nothing else while it runs", "[refresh]", calls.toString());
		list.onRefreshComplete();
		footer.performClick();
		footer.performClick();
		assertEquals("[refresh, more]", calls.toString());
		list.onRefreshComplete();

		calls.clear();
		list.setMode(XListView.Mode.DISABLED);
		pull(list);
		footer.performClick();
		assertEquals(View.GONE, footer.getVisibility());
		list.setMode(XListView.Mode.PULL_FROM_START);
		footer.performClick();
		list.setMode(XListView.Mode.PULL_FROM_END);
		pull(list);
		assertEquals("[]", calls.toString());
	}

	@Test
	public void finishOthersKeepsTheNamedScreenAndHandsThePendingTabOnce() {
		ActivityStack stack = ActivityStack.getInstance();
		Activity main = Robolectric.buildActivity(Activity.class).setup().get();
		Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
		Activity pay = Robolectric.buildActivity(Activity.class).setup().get();
		stack.addActivity("MainActivity", main);
		stack.addActivity("PrizeDetailActivity", detail);
		stack.addActivity("PayAct", pay);
		stack.setTabIndex(3);
		stack.finishOthers("MainActivity");
		assertTrue("pending without a listener", calls.isEmpty());
		stack.setTabListener(new TabSelectListener() {
			public void TabSelect(int tabIndex, int tabScroll) {
				calls.add("tab" + tabIndex);
			}
		});
		stack.finishOthers("MainActivity");
		stack.finishOthers("MainActivity");
		assertEquals("[tab3]", calls.toString());
		assertTrue(detail.isFinishing());
		assertTrue(pay.isFinishing());
		assertFalse(main.isFinishing());
		assertEquals(1, stack.getSize());
		assertTrue(stack.hasActivity("MainActivity"));
	}

	@Test
	public void aCountFieldWithNothingLeftSettlesOnOne() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShopCartNumView line = new ShopCartNumView(activity, 1);
		AddAndSubView select = new AddAndSubView(activity, 1);
		line.setMaxNum(0);
		select.setMaxNum(0);
		line.getEditText().setText("5");
		select.getEditText().setText("5");
		assertEquals("1", line.getEditText().getText().toString());
		assertEquals("1", select.getEditText().getText().toString());
	}

	/** A finger drawn down 300 px over the list and lifted. */
	private static void pull(XListView list) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 300, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 300, 0));
	}
}
