/*
 * Drives the cart-to-pay flow and checks the server's balance and cart after each attempt. The
 * static helpers chain into one path: checkout submits the cart and waits until the pay screen has
 * read its balances. payForResult or gatewayAmount then confirms, either paying from the account
 * or opening a gateway page and backing out. Main must be resumed before its tabs are used again,
 * because checkout pauses it. Balances start at 100.00, so each amount spent shows directly in
 * red_money.
 */
package com.cysania.cola;

import static com.cysania.cola.CartTest.ask;
import static com.cysania.cola.CartTest.findAll;
import static com.cysania.cola.CartTest.loginWithCart;
import static com.cysania.cola.CartTest.openMain;
import static com.cysania.cola.CartTest.text;
import static com.cysania.cola.CartTest.toast;
import static com.cysania.cola.CartTest.waitForScreen;
import static com.cysania.cola.CartTest.waitForToast;
import static com.cysania.cola.RecordsTest.get;
import static com.cysania.cola.RecordsTest.lastUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cysania.cola.activity.MainActivity;
import com.cysania.cola.activity.PayAct;
import com.cysania.cola.activity.RechargeAct;
import com.cysania.cola.activity.SecRecordActivity;
import com.cysania.cola.activity.WebAct;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Checkout from the cart tab: the pay screen, paying from a balance or through an outside method, recharge. */
public class CheckoutTest extends AppTest {

	@Test
	public void paysFromTheBalance() throws Exception {
		// With no draw delay, the period that fills is drawn straight away, and the records later
		// show it won.
		server.setDrawDelay(0);
		ActivityController<MainActivity> controller = openMain();
		final MainActivity main = controller.get();
		// The cart holds goods 1000 and 1001.
		View cart = loginWithCart(controller, 1000, 1001);
		// all the earphones' shares: that period fills
		findAll(cart, R.id.cb_shopcart_packettail).get(1).performClick();
		PayAct pay = checkout(controller);
		// One phone share plus every earphone share costs 11, so the balance falls from 100.00 to
		// 89.00.
		assertEquals("11可乐币", text(pay, R.id.tv_pay_total));
		assertTrue(visibleText(pay.getWindow().getDecorView()).contains("余额：100.00元"));
		pay.findViewById(R.id.ll_pay_child_select2).performClick();
		assertTrue(((CheckBox) pay.findViewById(R.id.cb_pay_child_select2)).isChecked());
		payForResult(pay);
		// Main comes back to the front so that its cart badge can refresh to empty.
		controller.resume();
		waitFor("the emptied cart", new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.tv_main_cart_num).getVisibility() == View.GONE;
			}
		});
		assertEquals(View.GONE, main.findViewById(R.id.tv_main_cart_num).getVisibility());
		assertEquals("89.00", ask(server, "refreshInfo").getJSONObject("data").getString("red_money"));
		// the My tab shows the balance fallen, the records the participations: the phone's period
		// sold one more share, the earphones' period filled and was drawn
		main.findViewById(R.id.rbt_main_my).performClick();
		waitForText(main, "89.00元");
		main.findViewById(R.id.ll_my_sec_record).performClick();
		controller.pause();
		SecRecordActivity records = next(SecRecordActivity.class);
		// The phone's period has 20 shares in all: 1 is taken by this order and 19 are left.
		waitForText(records, "(第1期)智能手机 64G\n1\n已参与\n20\n总需人次\n19\n剩余");
		waitForText(records, "已中奖\n(第1期)蓝牙耳机\n获得者：\n可乐试用");
	}

	@Test
	public void outsideMethodsEndUnpaid() throws Exception {
		// These flags make the server offer the three extra methods, whose rows the loop below
		// selects.
		server.setConfig("is_show_aibei_alipay", true);
		server.setConfig("is_show_huifubao_alipay", true);
		server.setConfig("is_show_weifutong", true);
		ActivityController<MainActivity> controller = openMain();
		loginWithCart(controller, 1000);
		PayAct pay = checkout(controller);
		// Alipay, checked first: its pay page says there is no gateway, and Back leaves the order unpaid
		assertTrue(((CheckBox) pay.findViewById(R.id.cb_pay_alipay_select)).isChecked());
		pay.findViewById(R.id.bt_pay_sure).performClick();
		waitForScreen();
		WebAct page = next(WebAct.class);
		assertEquals("支付宝支付", text(page, R.id.tv_base_top_title));
		page.onBackPressed();
		// Aibei, Heepay and SwiftPass: their SDKs answer unpaid and the order is cancelled
		int[] rows = { R.id.ll_pay_other, R.id.rl_payment_acontent, R.id.rl_payment_scontent };
		for (int row : rows) {
			pay.findViewById(row).performClick();
			// Clearing the toasts makes waitForToast report the toast from this attempt rather
			// than an earlier one.
			ShadowToast.reset();
			pay.findViewById(R.id.bt_pay_sure).performClick();
			assertEquals("交易已取消", waitForToast());
		}
		// Nothing was charged and the cart still holds one entry for good 1000.
		assertEquals("100.00", ask(server, "refreshInfo").getJSONObject("data").getString("red_money"));
		assertEquals(1, server.cartCount("13800138000", 1000));
	}

	@Test
	public void payingMoreThanTheBalanceIsRefused() throws Exception {
		// The balance is 1.00, below the order total, so every balance option should be refused.
		server.setBalance("13800138000", "1.00", "0.00", 50);
		ActivityController<MainActivity> controller = openMain();
		loginWithCart(controller, 1000, 1001);
		PayAct pay = checkout(controller);
		// the pay screen folds its balances away when none is enough, and refuses each
		assertEquals(View.GONE, pay.findViewById(R.id.ll_pay_blance2).getVisibility());
		pay.findViewById(R.id.ll_pay_blance).performClick();
		pay.findViewById(R.id.ll_pay_child_select2).performClick();
		assertEquals("红包余额不足，不能用红包支付", toast());
		assertFalse(((CheckBox) pay.findViewById(R.id.cb_pay_child_select2)).isChecked());
		pay.findViewById(R.id.ll_pay_child_select1).performClick();
		assertEquals("积分不足，不能用积分支付", toast());
		// the server refuses when the balance fell after the pay screen read it
		pay.findViewById(R.id.bt_base_top_back).performClick();
		// Main is resumed before checking out again, because checkout clicks main's submit button.
		controller.resume();
		server.setBalance("13800138000", "100.00", "0.00", 50);
		pay = checkout(controller);
		// The balance row is hidden, so its text is read from the view itself instead of from the
		// visible text.
		BaskTest.waitForText(pay.findViewById(R.id.tv_pay_child_blance2), "余额：100.00元"); // folded away: not on the screen
		pay.findViewById(R.id.ll_pay_child_select2).performClick();
		assertTrue(((CheckBox) pay.findViewById(R.id.cb_pay_child_select2)).isChecked());
		// The balance drops on the server after the pay screen has read 100.00, so only the server
		// can refuse the payment.
		server.setBalance("13800138000", "1.00", "0.00", 50);
		ShadowToast.reset();
		pay.findViewById(R.id.bt_pay_sure).performClick();
		assertEquals("余额不足，请充值", waitForToast());
		// The pay screen stays open, the balance is untouched and the cart entry remains.
		assertFalse(pay.isFinishing());
		assertEquals("1.00", ask(server, "refreshInfo").getJSONObject("data").getString("red_money"));
		assertEquals(1, server.cartCount("13800138000", 1000));
	}

	@Test
	public void rechargeEndsUnpaid() throws Exception {
		ActivityController<MainActivity> controller = openMain();
		loginWithCart(controller, 1000);
		PayAct pay = checkout(controller);
		pay.findViewById(R.id.bt_pay_act_recharge).performClick();
		RechargeAct recharge = next(RechargeAct.class);
		assertTrue(visibleText(recharge.getWindow().getDecorView()).contains("支付宝\n充值金额只能用于夺宝，不能提现"));
		recharge.findViewById(R.id.cb_topop_50).performClick();
		recharge.findViewById(R.id.bt_topop_sure).performClick();
		waitForScreen();
		WebAct page = next(WebAct.class);
		assertEquals("支付宝支付", text(page, R.id.tv_base_top_title));
		page.onBackPressed();
		// Backing out of the gateway page leaves the recharge screen open with the balance
		// unchanged.
		runFor(500);
		assertFalse(recharge.isFinishing());
		assertEquals("100.00", ask(server, "refreshInfo").getJSONObject("data").getString("red_money"));
	}

	@Test
	public void paysFromTheBalanceAfterAGatewayAttempt() throws Exception {
		ActivityController<MainActivity> controller = openMain();
		loginWithCart(controller, 1000);
		PayAct pay = checkout(controller);
		pay.findViewById(R.id.ll_pay_wechat).performClick();
		pay.findViewById(R.id.bt_pay_sure).performClick();
		waitForScreen();
		WebAct page = next(WebAct.class);
		assertEquals("微信支付", text(page, R.id.tv_base_top_title));
		page.onBackPressed();
		// the same screen, now from the balance: paid, whatever gateway the order named before
		pay.findViewById(R.id.ll_pay_child_select2).performClick();
		WebAct result = payForResult(pay);
		// The result page names the period, the share count and the participation number given to
		// the order.
		assertTrue(get(lastUrl(result)).contains("(第1期)智能手机 64G 1人次：10000001"));
		// One share is paid from 100.00, which leaves 99.00.
		assertEquals("99.00", ask(server, "refreshInfo").getJSONObject("data").getString("red_money"));
	}

	@Test
	public void aCouponLowersAGatewayPayment() throws Exception {
		ActivityController<MainActivity> controller = openMain();
		MainActivity main = controller.get();
		View cart = loginWithCart(controller, 1000);
		// all 20 shares: both of the user's coupons (满15减1, 满20减3) apply, the better one is offered
		findAll(cart, R.id.cb_shopcart_packettail).get(0).performClick();
		PayAct pay = checkout(controller);
		assertEquals("17可乐币", text(pay, R.id.tv_pay_total));
		assertEquals("满20减3", text(pay, R.id.tv_pay_coupon));
		// a balance payment takes no coupon
		pay.findViewById(R.id.ll_pay_child_select2).performClick();
		runFor(100);
		assertEquals("20可乐币", text(pay, R.id.tv_pay_total));
		assertEquals("余额、积分、可乐币支付不能使用优惠券", text(pay, R.id.tv_pay_coupon));
		pay.findViewById(R.id.ll_pay_alipay).performClick();
		// Switching to a gateway brings the coupon back, and the gateway page asks for 17.00.
		assertEquals("17.00", gatewayAmount(pay));

		// the choose page hands the other coupon back
		pay.findViewById(R.id.ll_pay_coupon).performClick();
		ActivityController<WebAct> choose = PeriodTest.open(WebAct.class);
		// The choose page's content is searched for the call that picks the 满15减1 coupon,
		// capturing its four arguments.
		Matcher link = Pattern.compile("cola.chooseCoupon\\((\\d+), '(满15减1)', '([^']*)', (\\d+)\\)").matcher(get(lastUrl(choose.get())));
		assertTrue(link.find());
		// The page's click is replayed by invoking chooseCoupon reflectively on the interface
		// registered as cola, with the parsed arguments.
		Object cola = shadowOf(RecordsTest.findWebView(choose.get())).getJavascriptInterface("cola");
		cola.getClass().getMethod("chooseCoupon", int.class, String.class, String.class, int.class).invoke(cola,
				Integer.parseInt(link.group(1)), link.group(2), link.group(3), Integer.parseInt(link.group(4)));
		PeriodTest.returnResult(choose, pay);
		runFor(100);
		// The smaller coupon leaves 20 - 1 = 19.
		assertEquals("19可乐币", text(pay, R.id.tv_pay_total));
		assertEquals("满15减1", text(pay, R.id.tv_pay_coupon));
		assertEquals("19.00", gatewayAmount(pay));

		// unpaid orders use no coupon
		controller.resume();
		main.findViewById(R.id.rbt_main_my).performClick();
		// The my tab still counts both coupons, since no paid order used one.
		waitForText(main, "2张");
	}

	/** Confirms a payment from the account: the pay screen closes on the pay result page. */
	static WebAct payForResult(final PayAct pay) throws Exception {
		pay.findViewById(R.id.bt_pay_sure).performClick();
		// The pay screen finishing marks the payment as done. The result page is taken after that.
		waitFor("the payment", new Callable<Boolean>() {
			public Boolean call() {
				return pay.isFinishing();
			}
		});
		WebAct result = next(WebAct.class);
		assertEquals("支付结果", text(result, R.id.tv_base_top_title));
		return result;
	}

	/** Confirms an outside payment: the amount its gateway page asks for. */
	static String gatewayAmount(PayAct pay) throws Exception {
		pay.findViewById(R.id.bt_pay_sure).performClick();
		waitForScreen();
		WebAct page = next(WebAct.class);
		// The amount is read from the gateway page's content, for example "17.00". Backing out
		// afterwards leaves the pay screen in front for the caller.
		Matcher amount = Pattern.compile("金额 ([0-9.]+) 元").matcher(get(lastUrl(page)));
		assertTrue(amount.find());
		page.onBackPressed();
		return amount.group(1);
	}

	static void waitForText(final Activity screen, final String text) throws Exception {
		waitFor(text, new Callable<Boolean>() {
			public Boolean call() {
				// Only text on views being shown counts, so text in a hidden row never matches.
				return visibleText(screen.getWindow().getDecorView()).contains(text);
			}
		});
	}

	/** Checks the cart out: the pay screen opens with the order total. */
	static PayAct checkout(ActivityController<MainActivity> controller) throws Exception {
		controller.get().findViewById(R.id.bt_shop_cart_submit).performClick();
		waitForScreen();
		// Main is paused so that the pay screen is taken next as the one in front.
		controller.pause();
		final PayAct pay = next(PayAct.class);
		waitFor("the balances", new Callable<Boolean>() {
			public Boolean call() {
				// The balance label starts with 余额： only once the balances have loaded, so the
				// tests never act on an empty pay screen.
				return ((TextView) pay.findViewById(R.id.tv_pay_child_blance2)).getText().toString().startsWith("余额：");
			}
		});
		// Extra time lets the rest of the pay screen settle after the balances appear.
		runFor(200);
		return pay;
	}
}
