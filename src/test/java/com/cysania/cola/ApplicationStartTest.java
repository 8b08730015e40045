/*
 * Both tests call onCreate on the Application Robolectric already created, after placing the state
 * it should read: saved login values in the Users preferences, or a line in the guest cart.
 */
package com.cysania.cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cysania.cola.actions.CartManager;
import com.cysania.cola.bean.Person;
import com.cysania.cola.response.PurchaseItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The manifest's Application starts and restores the saved user, or the guest cart's badge. */
public class ApplicationStartTest extends AppTest {

	@Test
	public void restoresTheSavedUser() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so the second onCreate reads these values; uid is saved
		// as the text 7 and read back as the number 7.
		app.getSharedPreferences("Users", Context.MODE_PRIVATE).edit().putString("uid", "7")
				.putString("sid", "s7").putString("nickname", "小王").putString("name", "w@example.com")
				.putString("avatar", "http://img/a.png").commit();
		app.onCreate();
		assertTrue(Person.isLogin());
		Person person = app.getCurPerson();
		assertEquals(7, person.getUid());
		assertEquals("s7", person.getSid());
		assertEquals("小王", person.getNickname());
		// The email is the value saved under the key name, and avatar128 the value saved under
		// avatar.
		assertEquals("w@example.com", person.getEmail());
		assertEquals("http://img/a.png", person.getAvatar128());
	}

	@Test
	public void guestTakesTheBadgeFromTheGuestCart() {
		PurchaseItem item = new PurchaseItem();
		item.setEntry("3", 2);
		CartManager.getInstance().addItem(item);
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		app.onCreate();
		assertFalse(Person.isLogin());
		// One line with a count of 2 gives a badge of 1: the badge counts cart lines, not shares.
		assertEquals(1, app.getCurPerson().getNum_cart());
	}
}
