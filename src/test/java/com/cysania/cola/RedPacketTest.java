/*
 * Drives the new-user red packet flow in Robolectric. A tap on the welcome dialog leads to
 * registration, and the restarted main screen then shows the new-user packet. Confirming that
 * packet brings a second dialog, whose successful share earns a further packet that lands in the
 * balance. The second test closes that dialog without a reported share and checks that nothing is
 * added. The static helpers waitForDialog and waitForPopup poll until the latest dialog or popup
 * of a given type is showing, then return it; ShakeTest reuses waitForPopup.
 */
package com.cysania.cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cysania.cola.activity.LoginAct;
import com.cysania.cola.activity.MainActivity;
import com.cysania.cola.activity.MyBalanceAct;
import com.cysania.cola.dialog.NewPackagePopup;
import com.cysania.cola.dialog.NewRedDialog;
import com.cysania.cola.dialog.ShareRedEnvelopePopup;
import com.umeng.socialize.controller.UMSocialService;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The new user's red packets: the welcome dialog leads to sign-up, the new-user packet is shown, sharing earns the share packet. */
public class RedPacketTest extends AppTest {

	@Test
	public void newUserReadsTheRedPacketAndTheBalanceRises() throws Exception {
		// setup() runs the activity through create, start and resume, and visible() attaches its
		// window so dialogs and clicks behave as on screen.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
		NewRedDialog welcome = (NewRedDialog) waitForDialog(NewRedDialog.class);
		welcome.findViewById(R.id.iv_new_red_img).performClick();
		// The main screen is paused and stopped while LoginAct is in front, and it is restarted
		// once registration is done.
		main.pause().stop();
		ExtrasSteps.register(next(LoginAct.class), server, "13911112222", "abc123");

		ExtrasSteps.inFront(MainActivity.class);
		ExtrasSteps.installWeChat();
		// A share answer of 200 makes the next share report success, which the share packet later
		// in this test depends on.
		UMSocialService.setShareAnswer(200);
		main.restart().resume();
		ShareRedEnvelopePopup packet = (ShareRedEnvelopePopup) waitForPopup(ShareRedEnvelopePopup.class);
		String text = visibleText(packet.getContentView());
		// Both the packet's title and its amount must appear, and the whole visible text is the
		// failure message, so a mismatch shows what was on screen.
		assertTrue(text, text.contains("新人红包") && text.contains("5.00"));
		packet.getContentView().findViewById(R.id.bt_sre_sure).performClick();
		assertFalse(packet.isShowing());

		NewRedDialog share = (NewRedDialog) waitForDialog(NewRedDialog.class);
		// This is an identity check: the share dialog must be a newly shown NewRedDialog, not the
		// welcome one.
		assertTrue(share != welcome);
		share.findViewById(R.id.iv_new_red_img).performClick();
		NewPackagePopup got = (NewPackagePopup) waitForPopup(NewPackagePopup.class);
		assertFalse(share.isShowing());
		assertEquals("2.00", ((TextView) got.getContentView().findViewById(R.id.tv_new_package_money)).getText().toString());
		got.getContentView().findViewById(R.id.bt_new_package_sure).performClick();

		// The balance must reach 7.00, which is the 5.00 new-user packet plus the 2.00 share
		// packet.
		final MyBalanceAct balance = next(MyBalanceAct.class);
		waitFor("the balance", new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) balance.findViewById(R.id.tv_balance_lmoney)).getText().toString().contains("7.00");
			}
		});
	}

	@Test
	public void anUnsharedShareDialogEarnsNothing() throws Exception {
		final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
		// Closing the welcome dialog skips sign-up, so the login below goes through the My tab
		// instead.
		waitForDialog(NewRedDialog.class).findViewById(R.id.iv_new_red_close).performClick();
		ExtrasSteps.inFront(MainActivity.class);
		ExtrasSteps.installWeChat();
		ExtrasSteps.logInFromMyTab(main, "13800138000", "123456");
		NewRedDialog share = (NewRedDialog) waitForDialog(NewRedDialog.class);
		share.findViewById(R.id.iv_new_red_img).performClick();
		// No share answer of 200 is set in this test, so the share made here is not reported as a
		// success; runFor gives the share call time to run.
		runFor(1000);
		assertEquals("一元夺宝，好礼等你拿", UMSocialService.lastShared().getTitle());
		assertTrue(share.isShowing());
		// No popup of any kind was shown, so no packet was granted.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		share.findViewById(R.id.iv_new_red_close).performClick();
		assertFalse(share.isShowing());

		main.get().findViewById(R.id.rbt_main_my).performClick();
		runFor(1000);
		// The balance still starts with 100.00, so nothing was added by the unreported share.
		assertTrue(((TextView) main.get().findViewById(R.id.tv_my_red_blance)).getText().toString().startsWith("100.00"));
	}

	/**
	 * Polls ShadowDialog.getLatestDialog() until it is showing and of the requested type. It then
	 * reads the latest dialog again and returns it, and the caller's cast relies on that type
	 * check.
	 */
	static Dialog waitForDialog(final Class<? extends Dialog> type) throws Exception {
		waitFor(type.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && type.isInstance(d) && d.isShowing();
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * The popup counterpart of waitForDialog. It takes the latest PopupWindow that the application
	 * shadow recorded and waits until it is of the given type and showing.
	 */
	static PopupWindow waitForPopup(final Class<? extends PopupWindow> type) throws Exception {
		waitFor(type.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				return p != null && type.isInstance(p) && p.isShowing();
			}
		});
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
