/*
 * Drives the customer-service chat, reached from the my tab after logging in, and checks the
 * adapter behind its list after sends and after a pull-down. Each send polls until the adapter
 * holds the expected count with the user's text second to last, so assertions only run once the
 * reply has arrived.
 */
package com.cysania.cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.cysania.cola.activity.ContactCusSerAct;
import com.cysania.cola.activity.MainActivity;
import com.cysania.cola.adapter.ChatAdapter;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Customer-service chat, opened from the my tab's contact entry: messages sent are listed, older pages come in at the top. */
public class ChatTest extends AppTest {
	private ContactCusSerAct chat;

	@Before
	public void openTheChatFromTheMyTab() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
		ExtrasSteps.logInFromMyTab(main, "13800138000", "123456");
		main.get().findViewById(R.id.rl_my_contact).performClick();
		// Main is paused and stopped so that the chat screen taken next is the one in front.
		main.pause().stop();
		chat = next(ContactCusSerAct.class);
		runFor(500);
	}

	@Test
	public void aMessageSentIsListed() throws Exception {
		// Two entries are expected: the user's message at index 0 and the service reply at index
		// 1.
		send("请问怎么充值", 2);
		ChatAdapter adapter = adapter();
		assertEquals("user", adapter.getChat(0).type);
		assertEquals("请问怎么充值", adapter.getChat(0).content);
		assertEquals("service", adapter.getChat(1).type);
		assertTrue(adapter.getChat(1).content.contains("余额"));
		// The input field is emptied once the message has gone out.
		assertEquals("", ((EditText) chat.findViewById(R.id.et_contact_content)).getText().toString());
		assertTrue(visibleText(chat.getWindow().getDecorView()).contains("请问怎么充值"));
	}

	@Test
	public void pullingDownBringsOlderMessagesInAtTheTop() throws Exception {
		// After send i the list holds 2 * i entries, capped at 10. After the sixth send it shows
		// 10, so the first exchange has dropped off the top, as the next assertion checks.
		for (int i = 1; i <= 6; i++)
			send("第" + i + "条", Math.min(2 * i, 10));
		assertEquals("第2条", adapter().getChat(0).content);

		ListView list = (ListView) chat.findViewById(R.id.lv_contact_listview);
		list.setSelection(0);
		runFor(100);
		long t = SystemClock.uptimeMillis();
		// A drag from y 10 down to 810 in steps of 50, all with the same timestamp, pulls the list
		// down from its top row.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 810; y += 50)
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 810, 0));
		// Now all six exchanges are listed. The user's messages sit at even indexes, so 第1条 is at
		// 0, 第2条 at 2 and 第6条 at 10.
		waitForMessages(12);
		assertEquals("第1条", adapter().getChat(0).content);
		assertEquals("第2条", adapter().getChat(2).content);
		assertEquals("第6条", adapter().getChat(10).content);
	}

	private void send(final String text, final int listed) throws Exception {
		((EditText) chat.findViewById(R.id.et_contact_content)).setText(text);
		chat.findViewById(R.id.bt_contact_send).performClick();
		waitFor("the message listed", new Callable<Boolean>() {
			public Boolean call() {
				ChatAdapter adapter = adapter();
				int n = adapter.getCount();
				// The reply comes last, so the sent text is expected at n - 2. For listed 2 that
				// is index 0.
				return n == listed && text.equals(adapter.getChat(n - 2).content);
			}
		});
	}

	private void waitForMessages(final int count) throws Exception {
		waitFor(count + " messages", new Callable<Boolean>() {
			public Boolean call() {
				return adapter().getCount() == count;
			}
		});
	}

	private ChatAdapter adapter() {
		ListView list = (ListView) chat.findViewById(R.id.lv_contact_listview);
		// The list carries a header, so its adapter is a HeaderViewListAdapter, and the
		// ChatAdapter is the one it wraps.
		return (ChatAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}
}
