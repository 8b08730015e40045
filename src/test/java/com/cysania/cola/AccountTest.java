/*
 * Drives the account screens end to end under Robolectric against a ShopServer. Tests click and
 * type through real activities, then check the UI, Person's static current session, the Users
 * shared preferences and what the server itself reports through serverAct. The step helpers at the
 * bottom build the main screen on its my tab, open the login screen, type and click, and supply
 * Callable conditions for waitFor. An @After hook resets the third-party sign-in answer between
 * tests.
 */
package com.cysania.cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cysania.cola.activity.AccountBindAct;
import com.cysania.cola.activity.LoginAct;
import com.cysania.cola.activity.MainActivity;
import com.cysania.cola.activity.ModifyInfoAct;
import com.cysania.cola.activity.ModifyPasswordActivity;
import com.cysania.cola.activity.OtherBindActivity;
import com.cysania.cola.activity.PersonMessageAct;
import com.cysania.cola.activity.RetrievePwdActivity;
import com.cysania.cola.activity.SettingActivity;
import com.cysania.cola.bean.Person;
import com.umeng.socialize.controller.UMSocialService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Login, register, password reset, third-party sign-in and the profile, through the app's own screens. */
public class AccountTest extends AppTest {

	/**
	 * The existing account that the tests log into with password "123456"; its nickname is
	 * expected to be 可乐试用. The registration tests use other numbers.
	 */
	static final String PHONE = "13800138000";

	@After
	public void resetSignIn() {
		// Runs after every test, so an answer set by one sign-in test cannot carry into the next.
		UMSocialService.setSignInAnswer(null, null);
	}

	@Test
	public void registersWithTheServersSmsCodeAndLandsLoggedIn() throws Exception {
		MainActivity main = myTab();
		LoginAct login = openLogin(main);
		// On the login screen the top-right button carries the register label and switches the
		// screen to the registration form.
		assertEquals("注册", shown(login, R.id.bt_base_top_right));
		click(login, R.id.bt_base_top_right);
		text(login, R.id.tv_register_phone, "13900139000");
		click(login, R.id.bt_get_codes);
		// The prompt masks the middle of the number: the first three digits, four asterisks, then
		// the last four.
		CheckoutTest.waitForText(login, "验证码已发送至139****9000");
		// Letting just over a second pass makes the send button show its countdown instead of its
		// idle label.
		runFor(1100);
		assertEquals("验证码已发送至139****9000", shown(login, R.id.tv_register_promt));
		assertTrue(shown(login, R.id.bt_get_codes).endsWith("s重新发送"));
		// leaving half-way asks first; "wait" stays on the form
		click(login, R.id.bt_base_top_back);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("注册还没有完成，确定要返回吗？", shown(ask.getWindow().getDecorView(), R.id.tv_register_content));
		ask.findViewById(R.id.tv_register_sure).performClick();
		assertFalse(ask.isShowing());
		// The SMS code is taken from what the server recorded for this number.
		text(login, R.id.et_received_codes, server.lastSmsCode("13900139000"));
		click(login, R.id.bt_register_next);
		waitFor("the password form", visible(login, R.id.et_register_pwd));
		text(login, R.id.et_register_pwd, "abc123");
		text(login, R.id.et_invite_code, "800001");
		click(login, R.id.bt_login_register);
		waitFor("the new user logged in", loggedIn());
		assertTrue(login.isFinishing());
		assertEquals("13900139000", Person.getCurPerson().getMobile());
		// The expected nickname ends with the same four digits as the registered number, and it is
		// checked both on the my tab and on the server.
		assertTrue(visibleText(main.findViewById(R.id.rl_main_body)).contains("用户9000"));
		assertEquals("用户9000", serverPerson().getString("nickname"));
	}

	/**
	 * Backing out of the password form for one number and then verifying a second must register
	 * the second number, not the first.
	 */
	@Test
	public void goingBackFromThePasswordFormRegistersTheNewPhone() throws Exception {
		LoginAct login = openLogin(myTab());
		click(login, R.id.bt_base_top_right);
		for (String phone : new String[] { "13900139000", "13700137000" }) {
			text(login, R.id.tv_register_phone, phone);
			click(login, R.id.bt_get_codes);
			CheckoutTest.waitForText(login, "验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(7));
			text(login, R.id.et_received_codes, server.lastSmsCode(phone));
			click(login, R.id.bt_register_next);
			waitFor("the password form", visible(login, R.id.et_register_pwd));
			// Only the first number backs out of the password form; the second goes on to the
			// password entry below.
			if (phone.startsWith("139")) {
				click(login, R.id.bt_base_top_back);
				runFor(60000); // until a code can be sent again
			}
		}
		text(login, R.id.et_register_pwd, "abc123");
		click(login, R.id.bt_login_register);
		waitFor("the new user logged in", loggedIn());
		assertEquals("13700137000", Person.getCurPerson().getMobile());
	}

	@Test
	public void logsOutAndLogsInAgain() throws Exception {
		MainActivity main = myTab();
		logIn(main, PHONE, "123456");
		// The old session is kept so its uid and sid can be replayed to the server after logout.
		Person before = Person.getCurPerson();
		main.findViewById(R.id.bt_base_top_setting).performClick();
		Activity settings = next(SettingActivity.class);
		click(settings, R.id.bt_setting_exit);
		// Confirming the exit dialog logs out at once: the static session and the sid in the Users
		// preferences are both cleared before the settings screen finishes.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_bind_sure).performClick();
		assertFalse(Person.isLogin());
		assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("Users", 0).getString("sid", null));
		waitFor("the settings screen closed", finishing(settings));
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_my_login).getVisibility());
		// the session ended on the server too
		assertEquals(5, serverAct(server, "refreshInfo", before).getJSONObject("status").getIntValue("errorCode"));
		logIn(main, PHONE, "123456");
		assertTrue(visibleText(main.findViewById(R.id.rl_main_body)).contains("可乐试用"));
		// Logging in again must open a new session rather than bring back the old sid.
		assertFalse(before.getSid().equals(Person.getCurPerson().getSid()));
	}

	@Test
	public void refusesEmptyFieldsAndWrongPasswordsAsTheCodeDoes() throws Exception {
		LoginAct login = openLogin(myTab());
		View submit = login.findViewById(R.id.bt_login_login);
		text(login, R.id.tv_login_user, PHONE);
		text(login, R.id.et_login_pwd, "");
		assertFalse(submit.isEnabled());
		// performClick runs the click listener even on a disabled view, so the empty-password
		// prompt still appears.
		submit.performClick();
		assertEquals("请输入密码", toast());
		text(login, R.id.et_login_pwd, "123");
		assertTrue(submit.isEnabled());
		submit.performClick();
		assertEquals("密码不能少于6位", toast());
		// wrong passwords: the server's message; after three the picture code is asked for
		for (int i = 0; i < 3; i++) {
			text(login, R.id.et_login_pwd, "654321");
			submit.performClick();
			waitFor("the server's answer", toastIs("账号或密码错误"));
			// Clearing the shadow's toasts makes each pass wait for a fresh answer instead of
			// matching the previous one.
			ShadowToast.reset();
		}
		// The fourth attempt, still with the wrong password in the field, brings up the
		// picture-code dialog instead of a server answer.
		submit.performClick();
		waitFor("the picture code", new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.et_dialog_code) != null;
			}
		});
		Dialog code = ShadowDialog.getLatestDialog();
		// The right password is typed before the picture code is submitted, so the dialog's submit
		// logs in with it.
		text(login, R.id.et_login_pwd, "123456");
		((EditText) code.findViewById(R.id.et_dialog_code)).setText(server.lastCaptcha());
		code.findViewById(R.id.bt_dialog_code).performClick();
		waitFor("login with the picture code", loggedIn());
		assertFalse(code.isShowing());
	}

	@Test
	public void resetsThePasswordAndLogsInWithTheNewOne() throws Exception {
		MainActivity main = myTab();
		LoginAct login = openLogin(main);
		click(login, R.id.bt_login_pwd_back);
		RetrievePwdActivity retrieve = next(RetrievePwdActivity.class);
		text(retrieve, R.id.registered_mail, PHONE);
		click(retrieve, R.id.forget_sure);
		CartTest.waitForScreen();
		final ModifyPasswordActivity modify = next(ModifyPasswordActivity.class);
		// The loop counts from the second send because the countdown is already running when the
		// screen opens.
		runFor(100);
		// resending waits out the 60 s countdown; the fourth send asks for the picture code
		for (int sent = 2; sent <= 4; sent++) {
			assertTrue(shown(modify, R.id.bt_modify_pwd_send).endsWith("s重新发送"));
			// Idling the main looper for the full 60 s runs the countdown out, so the button
			// returns to its idle label.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
			assertEquals("重新发送", shown(modify, R.id.bt_modify_pwd_send));
			click(modify, R.id.bt_modify_pwd_send);
			// Either result ends the wait: a restarted countdown after the second and third sends,
			// or the picture-code dialog after the fourth.
			waitFor("the resend answered", new Callable<Boolean>() {
				public Boolean call() {
					Dialog d = ShadowDialog.getLatestDialog();
					return shown(modify, R.id.bt_modify_pwd_send).endsWith("s重新发送")
							|| d != null && d.isShowing() && d.findViewById(R.id.et_dialog_code) != null;
				}
			});
		}
		Dialog code = ShadowDialog.getLatestDialog();
		((EditText) code.findViewById(R.id.et_dialog_code)).setText(server.lastCaptcha());
		// Remembering the last code lets the wait below see that a new SMS went out once the
		// picture code was accepted.
		final String before = server.lastSmsCode(PHONE);
		code.findViewById(R.id.bt_dialog_code).performClick();
		waitFor("the code sent with the picture code", new Callable<Boolean>() {
			public Boolean call() {
				return !before.equals(server.lastSmsCode(PHONE));
			}
		});
		assertFalse(code.isShowing());
		text(modify, R.id.et_modify_pwd_codes, server.lastSmsCode(PHONE));
		text(modify, R.id.et_modify_pwd_pwd1, "654321");
		text(modify, R.id.et_modify_pwd_pwd2, "654322");
		click(modify, R.id.bt_modify_pwd_sure);
		// The mismatch is asserted straight after the click, without waitFor.
		assertEquals("两次输入密码不一致", toast());
		text(modify, R.id.et_modify_pwd_pwd2, "654321");
		click(modify, R.id.bt_modify_pwd_sure);
		waitFor("the new password saved", toastIs("密码修改成功"));
		// On success the screen starts the login screen; that intent is used to build a fresh
		// LoginAct so the logins below run through it.
		Intent back = shadowOf(modify).getNextStartedActivity();
		assertEquals(LoginAct.class.getName(), back.getComponent().getClassName());
		LoginAct again = Robolectric.buildActivity(LoginAct.class, back).setup().get();
		text(again, R.id.tv_login_user, PHONE);
		text(again, R.id.et_login_pwd, "123456");
		click(again, R.id.bt_login_login);
		// Trying both the old and the new password shows that the change reached the server.
		waitFor("the old password refused", toastIs("账号或密码错误"));
		text(again, R.id.et_login_pwd, "654321");
		click(again, R.id.bt_login_login);
		waitFor("login with the new password", loggedIn());
	}

	@Test
	public void changesTheNicknameAndUploadsAnAvatar() throws Exception {
		MainActivity main = myTab();
		logIn(main, PHONE, "123456");
		main.findViewById(R.id.iv_my_person).performClick();
		final PersonMessageAct person = next(PersonMessageAct.class);
		assertEquals("可乐试用", shown(person, R.id.tv_person_nickname));
		click(person, R.id.rl_person_nickname);
		ModifyInfoAct modify = next(ModifyInfoAct.class);
		text(modify, R.id.et_person_info_input, "新昵称");
		click(modify, R.id.bt_person_info_sure);
		waitFor("the nickname saved", finishing(modify));
		assertEquals("新昵称", shown(person, R.id.tv_person_nickname));
		assertEquals("新昵称", serverPerson().getString("nickname"));
		assertTrue(visibleText(main.findViewById(R.id.rl_main_body)).contains("新昵称"));

		// the avatar: from the album, cropped by the system, then uploaded
		click(person, R.id.rl_person_head);
		ShadowDialog.getLatestDialog().findViewById(R.id.popup_from_photo).performClick();
		// Choosing the album starts a pick intent, which the test answers with a media Uri as a
		// gallery would.
		Intent pick = shadowOf(person).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(person).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		// The picked image goes to the system crop intent, whose result carries the cropped 120 ×
		// 120 bitmap in the data extra.
		Intent crop = shadowOf(person).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bundle cropped = new Bundle();
		cropped.putParcelable("data", Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888));
		shadowOf(person).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtras(cropped));
		// The upload counts as done once the session's avatar128 URL points under /upload/; that
		// URL must then match the server's copy and be fetchable with HTTP 200.
		waitFor("the avatar uploaded", new Callable<Boolean>() {
			public Boolean call() {
				String avatar = Person.getCurPerson().getAvatar128();
				return avatar != null && avatar.contains("/upload/");
			}
		});
		String avatar = Person.getCurPerson().getAvatar128();
		assertEquals(avatar, serverPerson().getString("avatar128"));
		HttpURLConnection image = (HttpURLConnection) new URL(avatar).openConnection();
		assertEquals(200, image.getResponseCode());
		image.disconnect();
	}

	@Test
	public void thirdPartySignInBindsANewAccount() throws Exception {
		MainActivity main = myTab();
		LoginAct login = openLogin(main);
		// by default the sign-in stand-in answers not authorised
		click(login, R.id.iv_login_qq);
		waitFor("the refusal", toastIs("授权失败，请重试"));

		Bundle auth = new Bundle();
		auth.putString("uid", "qq-openid-1");
		auth.putString("access_token", "qq-token");
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("screen_name", "QQ小明");
		info.put("profile_image_url", "");
		// With an answer set, the sign-in returns a uid, a token and profile info whose
		// screen_name becomes the new account's nickname.
		UMSocialService.setSignInAnswer(auth, info);
		click(login, R.id.iv_login_qq);
		// peekNextStartedActivity leaves the intent queued, so next() can still take it.
		waitFor("the bind screen", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		OtherBindActivity bind = next(OtherBindActivity.class);
		text(bind, R.id.et_other_bind_phone, "13700137000");
		click(bind, R.id.bt_other_get_codes);
		waitFor("the SMS code", new Callable<Boolean>() {
			public Boolean call() {
				return server.lastSmsCode("13700137000") != null;
			}
		});
		text(bind, R.id.et_other_received_codes, server.lastSmsCode("13700137000"));
		text(bind, R.id.et_other_bind_password, "qq1234");
		click(bind, R.id.bt_ohter_bind);
		waitFor("logged in through QQ", loggedIn());
		assertEquals("QQ小明", Person.getCurPerson().getNickname());
		assertTrue(visibleText(main.findViewById(R.id.rl_main_body)).contains("QQ小明"));

		// the profile's binding page shows QQ bound
		main.findViewById(R.id.iv_my_person).performClick();
		PersonMessageAct person = next(PersonMessageAct.class);
		click(person, R.id.rl_person_bind);
		AccountBindAct binding = next(AccountBindAct.class);
		// Waiting for the QQ label gives the binding state time to load before it is read.
		waitFor("the binding state", visible(binding, R.id.tv_qq_bind));
		assertEquals("已绑定", shown(binding, R.id.tv_qq_bind));
		assertEquals("未绑定", shown(binding, R.id.tv_sina_bind));
	}

	@Test
	public void thirdPartySignInBindsAnExistingAccount() throws Exception {
		Bundle auth = new Bundle();
		auth.putString("uid", "weibo-1");
		// Unlike the QQ case, this answer carries access_key instead of access_token.
		auth.putString("access_key", "weibo-key");
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("screen_name", "微博用户");
		UMSocialService.setSignInAnswer(auth, info);
		LoginAct login = openLogin(myTab());
		click(login, R.id.iv_login_sina);
		waitFor("the bind screen", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		OtherBindActivity bind = next(OtherBindActivity.class);
		// Switching to the existing-account option hides the SMS code row, so only the phone and
		// password are entered.
		click(bind, R.id.tv_other_bind_selected);
		assertEquals(View.GONE, bind.findViewById(R.id.rl_other_bind_codes).getVisibility());
		text(bind, R.id.et_other_bind_phone, PHONE);
		text(bind, R.id.et_other_bind_password, "123455");
		click(bind, R.id.bt_ohter_bind);
		waitFor("the refusal", toastIs("账号或密码错误"));
		text(bind, R.id.et_other_bind_password, "123456");
		click(bind, R.id.bt_ohter_bind);
		waitFor("logged in to the account", loggedIn());
		assertEquals("可乐试用", Person.getCurPerson().getNickname());
		assertTrue(bind.isFinishing());
		// A successful bind closes both the bind screen and the login screen beneath it.
		assertTrue(login.isFinishing());
	}

	// ---- steps

	/** The main screen on its my tab. */
	static MainActivity myTab() throws Exception {
		// setup() takes the activity through create, start, resume and visible, so its views are
		// laid out and clickable.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rbt_main_my).performClick();
		runFor(200);
		return main;
	}

	static LoginAct openLogin(MainActivity main) throws Exception {
		main.findViewById(R.id.ll_my_login).performClick();
		LoginAct login = next(LoginAct.class);
		runFor(100);
		return login;
	}

	/** Logs in through the my tab's login entry. */
	static void logIn(MainActivity main, String phone, String password) throws Exception {
		LoginAct login = openLogin(main);
		text(login, R.id.tv_login_user, phone);
		text(login, R.id.et_login_pwd, password);
		click(login, R.id.bt_login_login);
		waitFor("login", loggedIn());
		runFor(200);
		// Besides the static session, a login must also persist the same sid in the Users
		// preferences.
		assertEquals(Person.getCurPerson().getSid(), RuntimeEnvironment.getApplication()
				.getSharedPreferences("Users", 0).getString("sid", null));
	}

	static void click(Activity screen, int id) throws Exception {
		screen.findViewById(id).performClick();
		runFor(100);
	}

	/**
	 * Sets the field's text in one setText call rather than typing it; the id must belong to an
	 * EditText.
	 */
	static void text(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static String shown(Activity screen, int id) {
		// Going through the decor view lets the same lookup serve dialogs, which pass their own
		// decor view to the other overload.
		return shown(screen.getWindow().getDecorView(), id);
	}

	static String shown(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String toast() {
		if (ShadowToast.getLatestToast() == null)
			return null;
		// Reads the text from the tv_my_toast view of the app's custom toast layout. Returns null
		// when no toast has been shown.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_my_toast)).getText().toString();
	}

	static Callable<Boolean> toastIs(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// A missing toast makes toast() return null, so this yields false instead of
				// throwing.
				return text.equals(toast());
			}
		};
	}

	static Callable<Boolean> loggedIn() {
		return new Callable<Boolean>() {
			public Boolean call() {
				return Person.isLogin();
			}
		};
	}

	static Callable<Boolean> finishing(final Activity screen) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		};
	}

	static Callable<Boolean> visible(final Activity screen, final int id) {
		return new Callable<Boolean>() {
			public Boolean call() {
				View v = screen.findViewById(id);
				// isShown also requires every ancestor to be visible, so a view inside a hidden
				// form counts as not visible.
				return v != null && v.isShown();
			}
		};
	}

	/** What the server holds for the app's current session (its refreshInfo act). */
	JSONObject serverPerson() throws Exception {
		JSONObject reply = serverAct(server, "refreshInfo", Person.getCurPerson());
		// Fails the test unless the server reports success, so callers can read data directly.
		assertEquals(1, reply.getJSONObject("status").getIntValue("succeed"));
		return reply.getJSONObject("data");
	}

	/** Calls an act of the server with a session, as another client of it would. */
	static JSONObject serverAct(ShopServer server, String act, Person p) throws Exception {
		// The session goes as JSON in a form field named json, URL-encoded as UTF-8 below.
		String json = "{\"session\":{\"uid\":" + p.getUid() + ",\"sid\":\"" + p.getSid() + "\"}}";
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "home/m?target=android&act=" + act).openConnection();
		// setDoOutput makes HttpURLConnection send a POST whose body is written below.
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(("json=" + URLEncoder.encode(json, "UTF-8")).getBytes("UTF-8"));
		out.close();
		InputStream in = c.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// read returns -1 at the end of the stream, which ends the loop.
		for (int n; (n = in.read(buf)) > 0;)
			body.write(buf, 0, n);
		in.close();
		return JSON.parseObject(body.toString("UTF-8"));
	}
}
