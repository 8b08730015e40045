/*
 * Lets the user recharge: pick an amount and one pay way. getOrder asks the server for a recharge
 * order, and pay routes its data to the SDK or web page of the chosen way. Every successful path
 * ends in surePayOk, which confirms with the server; rechargeSuccess then reloads the user info
 * and closes the screen. Results come back four ways: mHandler for the Alipay thread, onResume for
 * WechatConfig.counter, onActivityResult for web pages, Heepay and weifutong, and mAibeiCallback
 * for IAppPay. mStyle and mPayMethod, set by onChecked, pick the route in both pay and surePayOk,
 * so the checked way must not change between them.
 */
package com.cysania.cola.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cysania.cola.BaseActivity;
import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.actions.AibeiPayManager;
import com.cysania.cola.actions.AlipayResult;
import com.cysania.cola.actions.HeepayLauncher;
import com.cysania.cola.actions.PaymentValidator;
import com.cysania.cola.actions.PaymentViewBinder;
import com.cysania.cola.actions.WapPayHelper;
import com.cysania.cola.api.ApiRequester;
import com.cysania.cola.api.RequestCallback;
import com.cysania.cola.bean.AlipayConfigBean;
import com.cysania.cola.bean.AlipayOrderBean;
import com.cysania.cola.bean.PaySuccessBean;
import com.cysania.cola.bean.Person;
import com.cysania.cola.bean.PersonInfoBean;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.bean.WxOrderBean;
import com.cysania.cola.constants.ApiUrls;
import com.cysania.cola.constants.WechatConfig;
import com.cysania.cola.image.BaseRequest;
import com.cysania.cola.image.DeviceUtils;
import com.cysania.cola.image.HttpUtils;
import com.cysania.cola.response.PageResult;
import com.cysania.cola.response.PayOrder;
import com.cysania.cola.response.RechargeOrder;
import com.iapppay.sdk.main.IAppPay;
import com.rensafen.common.util.AppUtils;
import com.rensafen.common.util.JsonUtils;
import com.rensafen.common.util.RsaSigner;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.sourceforge.simcpux.b;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 充值: an amount (20/50/100/200/500 or typed) and a pay way shown by the config's recharge
 * switches (prefs "config" recharge_*; labels from recharge_tips). The server makes a recharge
 * order (ApiUrls.rechargeUrl) that the chosen pay way settles; a settled one is confirmed with
 * doPayOkShopUrl and the balance reloaded. Extra ispay: opened from PayAct, which it returns to.
 */
public class RechargeAct extends BaseActivity {

	/**
	 * In the same order as mcb_money, so box i means MONEYS[i].
	 */
	private static final int[] MONEYS = { 20, 50, 100, 200, 500 };
	/**
	 * mHandler message codes. SDK_PAY_FLAG carries the raw Alipay result string, and SURE_PAY_FLAG
	 * carries the memo for a delayed confirmation.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SURE_PAY_FLAG = 2;

	private CheckBox[] mcb_money = new CheckBox[5];
	EditText met_other;
	// 支付方式: alipay, wechat, jingdong, other (aibei), other2 (aibei2)
	CheckBox[] mcb_pay = new CheckBox[5];
	/**
	 * These arrays, mcb_pay and the first five entries of the config array in showPayConfig all
	 * use indexes 0 to 4 for the same pay way.
	 */
	private LinearLayout[] mll_pay = new LinearLayout[5];
	private TextView[] mtv_pay = new TextView[5];
	private TextView[] mtv_des = new TextView[5];
	private TextView[] mtv_lines = new TextView[5];
	private ImageView miv_bg1, miv_bg2;
	// 汇付宝1, 汇付宝2, 威富通 (ViewStubs)
	CheckBox[] mcb_stub = new CheckBox[3];
	Button mbt_sure;
	private boolean is_pay;
	private PaymentValidator mValidate;
	/**
	 * Default IAppPay method codes for the two aibei rows. showPayConfig replaces them when the
	 * config gives a non-zero method.
	 */
	int method1 = 401, method2 = 403;
	/** pay_other of the checked pay way */
	String mStyle;
	/**
	 * The method code passed to AibeiPayManager.pay. Only the two aibei rows set it; other ways
	 * leave the last value.
	 */
	int mPayMethod;

	/**
	 * The orders of the current attempt, kept so that the result paths can read their recharge and
	 * order ids.
	 */
	private AlipayOrderBean mAlOrder;
	private WxOrderBean mWxOrder;
	private PayOrder mHeepay;
	private RechargeOrder mSft;
	/**
	 * Recharge id of the last web-page payment, used when the page returns no recharge_id.
	 */
	private String mJdId;
	private AibeiPayManager mpay;
	/**
	 * Created only on the native WeChat route, and unregistered in onDestroy.
	 */
	private IWXAPI msgApi;

	/**
	 * Main-thread handler. It receives the result posted by the Alipay thread and the delayed
	 * confirmation it schedules for itself.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// Example: "resultStatus={9000};memo={ok};result={...}" gives status "9000" and
				// confirms at once with memo "ok".
				AlipayResult result = new AlipayResult((String) msg.obj);
				String status = result.getResultStatus();
				if (TextUtils.equals(status, "9000")) {
					// mAlOrder is the order that payByAlipay set for this attempt.
					surePayOk(mAlOrder.getYgor_id(), mAlOrder.getRecharge_id(), result.getMemo());
				} else if (TextUtils.equals(status, "8000")) {
					// 支付结果确认中: confirmed 2 s later
					Message sure = obtainMessage(SURE_PAY_FLAG);
					sure.obj = result.getMemo();
					// The same recharge is confirmed once after 2000 ms, with the memo. onDestroy
					// removes this message if the screen closes first.
					sendMessageDelayed(sure, 2000);
				} else {
					ToastUtil.show("充值失败");
				}
				break;
			}
			case SURE_PAY_FLAG:
				surePayOk(mAlOrder.getYgor_id(), mAlOrder.getRecharge_id(), (String) msg.obj);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// 微信支付的结果 (set by WXPayEntryActivity)
		if (1 == WechatConfig.counter && mWxOrder != null) {
			// Here counter 1 leads to confirmation, and 2 or 3 to a failure toast. The counter is
			// reset to 0, so a later onResume does not act on the same result twice. Counter 1 is
			// left as it is when this screen has no WeChat order.
			WechatConfig.counter = 0;
			surePayOk(mWxOrder.getYgor_id(), mWxOrder.getRecharge_id(), "");
		} else if (2 == WechatConfig.counter || 3 == WechatConfig.counter) {
			WechatConfig.counter = 0;
			ToastUtil.show("充值失败");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a pending 8000 confirmation from running after the screen is gone.
		mHandler.removeCallbacksAndMessages(null);
		if (msgApi != null) {
			msgApi.unregisterApp();
		}
		if (mpay != null) {
			// release clears the manager's activity and callback, so a late IAppPay result does
			// nothing.
			mpay.release();
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_my_recharge);
		initBar();
		mcb_money[0] = (CheckBox) findViewById(R.id.cb_topop_20);
		mcb_money[1] = (CheckBox) findViewById(R.id.cb_topop_50);
		mcb_money[2] = (CheckBox) findViewById(R.id.cb_topop_100);
		mcb_money[3] = (CheckBox) findViewById(R.id.cb_topop_200);
		mcb_money[4] = (CheckBox) findViewById(R.id.cb_topop_500);
		met_other = (EditText) findViewById(R.id.et_topop_other);
		mcb_pay[0] = (CheckBox) findViewById(R.id.cb_recharge_alipay_select);
		mcb_pay[1] = (CheckBox) findViewById(R.id.cb_recharge_wechat_select);
		mcb_pay[2] = (CheckBox) findViewById(R.id.cb_recharge_jingdong_select);
		mcb_pay[3] = (CheckBox) findViewById(R.id.cb_recharge_other_select);
		mcb_pay[4] = (CheckBox) findViewById(R.id.cb_recharge_other_select2);
		mll_pay[0] = (LinearLayout) findViewById(R.id.ll_recharge_alipay);
		mll_pay[1] = (LinearLayout) findViewById(R.id.ll_recharge_wechat);
		mll_pay[2] = (LinearLayout) findViewById(R.id.ll_recharge_jingdong);
		mll_pay[3] = (LinearLayout) findViewById(R.id.ll_recharge_other);
		mll_pay[4] = (LinearLayout) findViewById(R.id.ll_recharge_other2);
		mtv_pay[0] = (TextView) findViewById(R.id.tv_recharge_alipay);
		mtv_pay[1] = (TextView) findViewById(R.id.tv_recharge_wechat);
		mtv_pay[2] = (TextView) findViewById(R.id.tv_recharge_jingdong);
		mtv_pay[3] = (TextView) findViewById(R.id.tv_recharge_other);
		mtv_pay[4] = (TextView) findViewById(R.id.tv_recharge_other2);
		mtv_des[0] = (TextView) findViewById(R.id.tv_recharge_alipay_promt);
		mtv_des[1] = (TextView) findViewById(R.id.tv_recharge_wechat_promt);
		mtv_des[2] = (TextView) findViewById(R.id.tv_recharge_jingdong_promt);
		mtv_des[3] = (TextView) findViewById(R.id.tv_recharge_other_promt);
		mtv_des[4] = (TextView) findViewById(R.id.tv_recharge_other_promt2);
		mtv_lines[0] = (TextView) findViewById(R.id.tv_recharge_line1);
		mtv_lines[1] = (TextView) findViewById(R.id.tv_recharge_line2);
		mtv_lines[2] = (TextView) findViewById(R.id.tv_recharge_line3);
		mtv_lines[3] = (TextView) findViewById(R.id.tv_recharge_line4);
		mtv_lines[4] = (TextView) findViewById(R.id.tv_recharge_line5);
		miv_bg1 = (ImageView) findViewById(R.id.iv_rechage_bg);
		miv_bg2 = (ImageView) findViewById(R.id.iv_rechage_bg2);
		mbt_sure = (Button) findViewById(R.id.bt_topop_sure);
	}

	@Override
	public void setView() {
		setTopTitle(MyApplication.string(R.string.recharge));
		is_pay = getIntent().getBooleanExtra("ispay", false);
		// The first amount starts checked. getMoney prefers typed text over the boxes.
		mcb_money[0].setChecked(true);
		mValidate = new PaymentValidator();
		for (int i = 0; i < 5; i++) {
			// A tap on the box itself does nothing. The whole row takes taps and checks the box in
			// Click, and onChecked keeps only one box checked.
			mcb_pay[i].setClickable(false);
			mcb_pay[i].setOnCheckedChangeListener(onChecked);
			mValidate.add(mcb_pay[i]);
		}
		// IAppPay is initialised here, before any aibei payment can start.
		IAppPay.init(this, 1, "YOUR_IAPPPAY_APP_ID");
		showPayConfig();
	}

	/**
	 * Shows the pay ways the config turns on for recharge, labelled from recharge_tips.
	 */
	private void showPayConfig() {
		SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		// Indexes 0 to 4 are the five fixed rows: alipay, wechat and jd default on, the two aibei
		// rows off. Indexes 5 to 7 are the optional stubs, which default off.
		Boolean[] config = new Boolean[8];
		config[0] = sp.getBoolean("recharge_alipay", true);
		config[1] = sp.getBoolean("recharge_wechat", true);
		config[2] = sp.getBoolean("recharge_jd", true);
		config[3] = sp.getBoolean("recharge_aibei", false);
		config[4] = sp.getBoolean("recharge_aibei2", false);
		config[5] = sp.getBoolean("recharge_heepay1", false);
		config[6] = sp.getBoolean("recharge_heepay2", false);
		config[7] = sp.getBoolean("recharge_weifutong", false);
		PaymentViewBinder binder = new PaymentViewBinder();
		for (int i = 0; i < 5; i++) {
			// Each entry comes from getBoolean, so it is never null and the Boolean parameter
			// unboxes without error.
			binder.setItemVisible(mll_pay[i], mtv_lines[i], config[i]);
		}
		String tips = sp.getString("recharge_tips", null);
		AlipayConfigBean bean = new AlipayConfigBean();
		try {
			// A failed parse is only printed and the bean is used anyway. bindPayment returns 0
			// and changes nothing for any way left null.
			bean.fromJson(tips);
		} catch (Exception e) {
			e.printStackTrace();
		}
		binder.bindPayment(bean.mAlipay, mtv_pay[0], mtv_des[0], null);
		binder.bindPayment(bean.mWechat, mtv_pay[1], mtv_des[1], null);
		binder.bindPayment(bean.mJingdong, mtv_pay[2], mtv_des[2], null);
		// Only the aibei rows get a logo, drawn into their background image views.
		int method = binder.bindPayment(bean.mAibei, mtv_pay[3], mtv_des[3], miv_bg1);
		if (method != 0) {
			method1 = method;
		}
		method = binder.bindPayment(bean.mAibei2, mtv_pay[4], mtv_des[4], miv_bg2);
		if (method != 0) {
			method2 = method;
		}

		// 汇付宝1, 汇付宝2, 威富通 are inflated only when turned on
		if (config[5]) {
			method = initStub(0, R.id.vs_payment_one, R.id.iv_payment_alogo, R.id.tv_payment_aname,
					R.id.tv_payment_ades, R.id.cb_payment_aselect, R.id.rl_payment_acontent,
					bean.mHeepay1, binder);
			// The tag holds the method code as a string, falling back to 22, 30 or 100 for the
			// three stubs when the config gives none. Example: heepay1 with method 0 gets tag
			// "22", which onChecked maps to huifubao_alipay.
			mcb_stub[0].setTag(String.valueOf(method != 0 ? method : 22));
		}
		if (config[6]) {
			method = initStub(1, R.id.vs_payment_two, R.id.iv_payment_wlogo, R.id.tv_payment_wname,
					R.id.tv_payment_wdes, R.id.cb_payment_wselect, R.id.rl_payment_wcontent,
					bean.mHeepay2, binder);
			// The default tag "30" makes onChecked choose huifubao_wechat. A config method other
			// than 30 makes this row huifubao_alipay.
			mcb_stub[1].setTag(String.valueOf(method != 0 ? method : 30));
		}
		if (config[7]) {
			method = initStub(2, R.id.vs_payment_sft, R.id.iv_payment_slogo, R.id.tv_payment_sname,
					R.id.tv_payment_sdes, R.id.cb_payment_sselect, R.id.rl_payment_scontent,
					bean.weifutong, binder);
			// onChecked does not read this tag; the weifutong row always sets mStyle to
			// "weifutong".
			mcb_stub[2].setTag(String.valueOf(method != 0 ? method : 100));
		}
		// The first shown pay way starts checked.
		for (int i = 0; i < 5; i++) {
			// Runs after the stubs exist, so the onChecked fired by setChecked can uncheck them
			// too and sets mStyle. If all five rows are off, nothing starts checked and mStyle
			// stays null until a stub row is tapped.
			if (config[i]) {
				mcb_pay[i].setChecked(true);
				break;
			}
		}
	}

	/**
	 * Inflates a ViewStub, which works only once; showPayConfig calls this once per stub, from
	 * setView. The row, not the box, takes taps, as with the fixed rows. Returns the config's
	 * method code for the row, or 0.
	 */
	private int initStub(int index, int stubId, int logoId, int nameId, int desId, int selectId,
			int contentId, AlipayConfigBean.PayWay way, PaymentViewBinder binder) {
		((ViewStub) findViewById(stubId)).inflate();
		mcb_stub[index] = (CheckBox) findViewById(selectId);
		mcb_stub[index].setClickable(false);
		mcb_stub[index].setOnCheckedChangeListener(onChecked);
		// Added to mValidate, so a checked stub counts as a chosen pay way.
		mValidate.add(mcb_stub[index]);
		((RelativeLayout) findViewById(contentId)).setOnClickListener(onClick);
		return binder.bindPayment(way, (TextView) findViewById(nameId),
				(TextView) findViewById(desId), (ImageView) findViewById(logoId));
	}

	@Override
	public void setListener() {
		for (int i = 0; i < 5; i++) {
			mcb_money[i].setOnClickListener(onClick);
			mll_pay[i].setOnClickListener(onClick);
		}
		met_other.addTextChangedListener(onOther);
		mbt_sure.setOnClickListener(onClick);
	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.cb_topop_20:
			checkMoney(0);
			break;
		case R.id.cb_topop_50:
			checkMoney(1);
			break;
		case R.id.cb_topop_100:
			checkMoney(2);
			break;
		case R.id.cb_topop_200:
			checkMoney(3);
			break;
		case R.id.cb_topop_500:
			checkMoney(4);
			break;
		case R.id.ll_recharge_alipay:
			mcb_pay[0].setChecked(true);
			break;
		case R.id.ll_recharge_wechat:
			mcb_pay[1].setChecked(true);
			break;
		case R.id.ll_recharge_jingdong:
			mcb_pay[2].setChecked(true);
			break;
		case R.id.ll_recharge_other:
			mcb_pay[3].setChecked(true);
			break;
		case R.id.ll_recharge_other2:
			mcb_pay[4].setChecked(true);
			break;
		case R.id.rl_payment_acontent:
			mcb_stub[0].setChecked(true);
			break;
		case R.id.rl_payment_wcontent:
			mcb_stub[1].setChecked(true);
			break;
		case R.id.rl_payment_scontent:
			mcb_stub[2].setChecked(true);
			break;
		case R.id.bt_topop_sure:
			AppUtils.postVisibility(false, v);
			int money = getMoney();
			// Zero, negative or non-numeric typed amounts end here. Example: "abc" gives 0 and
			// "-5" gives -5.
			if (money <= 0) {
				ToastUtil.show("请输入充值金额");
			} else if (!mValidate.isValid()) {
				ToastUtil.show(R.string.please_choose_payment_method);
			} else {
				// Stays unclickable until the order request answers, so a second tap cannot create
				// a second order. Both callbacks make it clickable again.
				mbt_sure.setClickable(false);
				getOrder(money);
			}
			break;
		default:
			break;
		}
	}

	/** Checks one amount only and empties the typed amount. */
	final void checkMoney(int index) {
		for (int i = 0; i < 5; i++) {
			mcb_money[i].setChecked(i == index);
		}
		// Clearing the text fires onOther, which ignores empty text, so the box just checked stays
		// checked.
		if (met_other.getText().length() > 0) {
			met_other.setText("");
		}
	}

	/**
	 * Typed text wins over the boxes. Example: "88" returns 88; empty text with box 2 checked
	 * returns 100. Text that is not a valid int returns 0.
	 */
	final int getMoney() {
		String other = met_other.getText().toString().trim();
		if (!TextUtils.isEmpty(other)) {
			try {
				return Integer.parseInt(other);
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		for (int i = 0; i < 5; i++) {
			if (mcb_money[i].isChecked()) {
				return MONEYS[i];
			}
		}
		return 0;
	}

	/** 生成充值订单 */
	private void getOrder(int money) {
		createDlg();
		Person user = Person.getCurPerson();
		Map<String, Object> maps = new HashMap<String, Object>();
		Map<String, Object> session = new HashMap<String, Object>();
		// The current person's uid and sid go in a nested session map, the same shape surePayOk
		// sends.
		session.put("uid", user.getUid());
		session.put("sid", user.getSid());
		maps.put("session", session);
		maps.put("money", money);
		// mStyle tells the server which pay way to build the order for, and pay switches on the
		// same value.
		maps.put("pay_other", mStyle);
		maps.put("buyplatform", MyApplication.string(R.string.android));
		HttpUtils.post(ApiUrls.rechargeUrl, maps, new BaseRequest<String>() {

			@Override
			public void onResult(ResponseBean bean) {
				closeDlg();
				mbt_sure.setClickable(true);
				if (bean.getStatus().isSucceed()) {
					// The shape of the order JSON depends on mStyle; pay parses it accordingly.
					pay(bean.getData());
				} else {
					ToastUtil.show(bean.getStatus().getErrorDesc());
				}
			}

			@Override
			public void onFailure(com.b.a.d.c error, String msg) {
				closeDlg();
				mbt_sure.setClickable(true);
				ToastUtil.show(R.string.no_network);
			}
		});
	}

	/** Hands the recharge order to the chosen pay way. */
	final void pay(String data) {
		try {
			// Example: "aibei" sends the data to AibeiPayManager with mPayMethod. Any value not
			// matched here, including the two huifubao values and null, goes to Heepay.
			if ("alipay".equals(mStyle)) {
				payByAlipay(data);
			} else if ("wechat".equals(mStyle)) {
				payByWechat(data);
			} else if ("jd".equals(mStyle)) {
				JSONObject obj = new JSONObject(data);
				mJdId = obj.optString("recharge_id");
				Bundle bundle = new Bundle();
				// The page gets the server's payUrlHTML as loadData. Like openPayPage, it is
				// started for request 200, so its result takes the web-page branch of
				// onActivityResult.
				bundle.putString("url", "1");
				bundle.putString("name", "京东支付");
				bundle.putString("loadData", obj.optString("payUrlHTML"));
				bundle.putInt("pay_type", 1);
				bundle.putInt("type", 8);
				bundle.putString("recharge_id", mJdId);
				Intent intent = new Intent(this, WebAct.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 200);
			} else if ("aibei".equals(mStyle)) {
				if (mpay == null) {
					mpay = new AibeiPayManager(this);
				}
				// Set on every pay, so a reused manager always reports to mAibeiCallback.
				mpay.setCallBack(mAibeiCallback);
				mpay.pay(data, mPayMethod);
			} else if ("weifutong".equals(mStyle)) {
				// Kept for onActivityResult, whose last branch is taken only while mSft is not
				// null.
				mSft = new RechargeOrder();
				mSft.fromJson(data);
				WapPayHelper helper = new WapPayHelper(this);
				helper.setOrder(mSft);
				helper.payByWeChatWap();
			} else {
				// huifubao_alipay, huifubao_wechat
				mHeepay = new PayOrder();
				// onActivityResult reads mHeepay when the plugin returns 4128.
				mHeepay.fromJson(data);
				new HeepayLauncher(this).pay(mHeepay);
			}
		} catch (Exception e) {
			// A parse or SDK failure is only printed. The user sees nothing, and the sure button
			// is already clickable again.
			e.printStackTrace();
		}
	}

	private void payByAlipay(String data) throws Exception {
		// A null order starts no payment and shows nothing.
		mAlOrder = JsonUtils.jsonToObject(data, AlipayOrderBean.class);
		if (mAlOrder == null) {
			return;
		}
		// Pay way "1" opens a web page for the order. Any other value takes the SDK route, signed
		// on the device.
		if ("1".equalsIgnoreCase(mAlOrder.getAlipay_pay_way())) {
			openPayPage(mAlOrder.getPay_url(), "支付宝支付", mAlOrder.getRecharge_id());
			return;
		}
		// RSA签名支付
		String orderInfo = "partner=\"" + mAlOrder.getPartner() + "\""
				+ "&seller_id=\"" + mAlOrder.getSeller() + "\""
				+ "&out_trade_no=\"" + mAlOrder.getOrdernumber() + "\""
				+ "&subject=\"" + mAlOrder.getProductName() + "\""
				+ "&body=\"" + mAlOrder.getProductDes() + "\""
				+ "&total_fee=\"" + mAlOrder.getMoney() + "\""
				+ "&notify_url=\"" + mAlOrder.getNotifyurl() + "\""
				+ "&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
		// The signature covers orderInfo exactly and is URL-encoded before it is appended, so
		// orderInfo must not change after signing.
		String sign = URLEncoder.encode(RsaSigner.sign(orderInfo, mAlOrder.getRsa_private_key()),
				"UTF-8");
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
		// PayTask.pay blocks until the user finishes, so it runs on its own thread, and the result
		// returns to the main thread through mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(RechargeAct.this).pay(payInfo);
				mHandler.sendMessage(mHandler.obtainMessage(SDK_PAY_FLAG, result));
			}
		}).start();
	}

	@SuppressLint("DefaultLocale")
	private void payByWechat(String data) {
		// A null order starts no payment and shows nothing.
		mWxOrder = JsonUtils.jsonToObject(data, WxOrderBean.class);
		if (mWxOrder == null) {
			return;
		}
		if ("1".equalsIgnoreCase(mWxOrder.getWechat_pay_way())) {
			openPayPage(mWxOrder.getPay_url(), "微信支付", mWxOrder.getRecharge_id());
		} else if (!DeviceUtils.isPackageInstalled("com.tencent.mm")) {
			ToastUtil.show(R.string.wechat_not_installed);
		} else {
			// The native route is reached only when the package com.tencent.mm is installed.
			PayReq req = new PayReq();
			req.appId = mWxOrder.getAppid();
			req.partnerId = mWxOrder.getMch_id();
			req.prepayId = mWxOrder.getPrepay_id();
			req.packageValue = mWxOrder.getPackage_value();
			// nonceStr is made by passing the bytes of a random number below 10000 to b.a.
			req.nonceStr = b.a(String.valueOf(new Random().nextInt(10000)).getBytes());
			req.timeStamp = mWxOrder.getTimestamp();
			// The fields are joined in the fixed order appid, noncestr, package, partnerid,
			// prepayid, timestamp, then key. The b.a result over this text, upper-cased, becomes
			// the sign.
			String content = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package="
					+ req.packageValue + "&partnerid=" + req.partnerId + "&prepayid="
					+ req.prepayId + "&timestamp=" + req.timeStamp + "&key="
					+ mWxOrder.getPay_key();
			req.sign = b.a(content.getBytes()).toUpperCase();
			// The order's app id is kept only when none is set yet; an existing value stays.
			if (MyApplication.AppID == null) {
				MyApplication.AppID = req.appId;
			}
			msgApi = WXAPIFactory.createWXAPI(this, req.appId);
			msgApi.registerApp(req.appId);
			// The result comes back through WechatConfig.counter, which onResume reads.
			msgApi.sendReq(req);
		}
	}

	/** 网页支付, for result 200. */
	private void openPayPage(String url, String name, String rechargeId) {
		// Stored so onActivityResult can fall back to it when the page returns no recharge_id.
		mJdId = rechargeId;
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("name", name);
		bundle.putString("recharge_id", rechargeId);
		bundle.putInt("type", 8);
		Intent intent = new Intent(this, WebAct.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 200);
	}

	/**
	 * 确认充值: the server checks the recharge, then the balance is reloaded and the result page
	 * (or a toast) shown.
	 */
	final void surePayOk(String orderId, String rechargeId, String memo) {
		createDlg();
		Person user = Person.getCurPerson();
		Map<String, Object> maps = new HashMap<String, Object>();
		Map<String, Object> session = new HashMap<String, Object>();
		session.put("uid", user.getUid());
		session.put("sid", user.getSid());
		maps.put("session", session);
		maps.put("recharge_id", rechargeId);
		maps.put("order_id", orderId);
		// type is mStyle, so both aibei rows send "aibei". paystate "1" is added only for alipay.
		maps.put("type", mStyle);
		if ("alipay".equals(mStyle)) {
			maps.put("paystate", "1");
		}
		// memo is the Alipay memo, the IAppPay result info, or "" on the other routes, always sent
		// under aibeiPay_resultInfo.
		maps.put("aibeiPay_resultInfo", memo);
		HttpUtils.post(ApiUrls.doPayOkShopUrl, maps, new BaseRequest<String>() {

			@Override
			public void onResult(ResponseBean bean) {
				closeDlg();
				// Only a succeeded confirmation reloads the balance and closes the screen.
				// Otherwise the server's error is shown and the screen stays open.
				if (bean.getStatus().isSucceed()) {
					rechargeSuccess(bean.getData());
				} else {
					ToastUtil.show(bean.getStatus().getErrorDesc());
				}
			}

			@Override
			public void onFailure(com.b.a.d.c error, String msg) {
				closeDlg();
				ToastUtil.show(R.string.no_network);
			}
		});
	}

	final void rechargeSuccess(String data) {
		// The reload runs asynchronously; user_Handler handles its data even after this screen has
		// finished.
		ApiRequester.refreshInfo(user_Handler);
		ToastUtil.show(R.string.recharge_success);
		// Stays null if the parse fails or no success_url is given. Then, and whenever is_pay is
		// true, the screen just finishes.
		String url = null;
		try {
			PaySuccessBean bean = new PaySuccessBean();
			bean.fromJson(data);
			url = bean.success_url;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// From PayAct the user goes back to pay.
		if (!is_pay && !TextUtils.isEmpty(url)) {
			Bundle bundle = new Bundle();
			bundle.putString("name", MyApplication.string(R.string.recharge_success));
			bundle.putString("url", url);
			bundle.putInt("type", 7);
			goActivity(MyApplication.is_x5 ? WebX5Act.class : WebAct.class, bundle);
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode 4128 is checked first, whatever the requestCode, so a Heepay result never
		// falls into the other branches.
		if (resultCode == 4128 && data != null) {
			// 汇付宝
			String respCode = data.getStringExtra("respCode");
			if ("01".equals(respCode)) {
				// The Heepay order's rechargeId is sent as both the order id and the recharge id.
				surePayOk(mHeepay.rechargeId, mHeepay.rechargeId, "");
			} else {
				ToastUtil.show("充值失败");
			}
		} else if (200 == requestCode) {
			// 网页支付
			if (201 == resultCode && data != null) {
				// Only result 201 with data confirms. Any other result from the page, such as
				// Back, does nothing.
				String id = data.getStringExtra("recharge_id");
				if (TextUtils.isEmpty(id)) {
					id = mJdId;
				}
				surePayOk(id, id, "");
			}
		} else if (data != null && mSft != null) {
			// 威富通
			String status = data.getStringExtra("resultCode");
			// Any other result that has data while a weifutong order exists is treated as
			// weifutong's. "success" in any letter case confirms; anything else shows the failure
			// toast.
			if ("success".equalsIgnoreCase(status)) {
				surePayOk(mSft.rechargeId, mSft.rechargeId, "");
			} else {
				ToastUtil.show("充值失败");
			}
		}
	}

	private com.cysania.cola.listener.RequestCallback mAibeiCallback = new com.cysania.cola.listener.RequestCallback() {

		@Override
		public void onSuccess(String order_id, String recharge_id, String msg) {
			surePayOk(order_id, recharge_id, msg);
		}

		@Override
		public void onFailure(String recharge_id, String order_id) {
			// Arguments arrive as orderNumber then ygorId from AibeiPayResultCallback; neither is
			// used.
			ToastUtil.show("充值失败");
		}
	};

	private RequestCallback<String> user_Handler = new RequestCallback<String>() {

		@Override
		public void onResult(PageResult result) {
			if (result.status.succeed) {
				try {
					// The refreshed data goes to PersonInfoBean.fromJson. On a failed status
					// nothing is done.
					new PersonInfoBean().fromJson(result.data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/** Typing an amount unchecks the fixed amounts. */
	private TextWatcher onOther = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only non-empty text unchecks the boxes, so clearing the field in checkMoney keeps
			// the box just chosen.
			if (s.length() > 0) {
				for (CheckBox cb : mcb_money) {
					cb.setChecked(false);
				}
			}
		}
	};

	/** One pay way at a time; remembers its pay_other and method. */
	private CompoundButton.OnCheckedChangeListener onChecked = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The setChecked(false) calls below come back here with isChecked false and return at
			// once, so the loops do not recurse.
			if (!isChecked) {
				return;
			}
			for (CheckBox cb : mcb_pay) {
				if (cb != buttonView) {
					cb.setChecked(false);
				}
			}
			for (CheckBox cb : mcb_stub) {
				// Stub boxes are null when their stub was not turned on.
				if (cb != null && cb != buttonView) {
					cb.setChecked(false);
				}
			}
			switch (buttonView.getId()) {
			case R.id.cb_recharge_alipay_select:
				mStyle = "alipay";
				break;
			case R.id.cb_recharge_wechat_select:
				mStyle = "wechat";
				break;
			case R.id.cb_recharge_jingdong_select:
				mStyle = "jd";
				break;
			case R.id.cb_recharge_other_select:
				mStyle = "aibei";
				// mPayMethod changes only for the aibei rows, and only the aibei route reads it.
				mPayMethod = method1;
				break;
			case R.id.cb_recharge_other_select2:
				mStyle = "aibei";
				mPayMethod = method2;
				break;
			// Both Heepay rows share this mapping; only the tag tells wechat from alipay.
			case R.id.cb_payment_aselect:
			case R.id.cb_payment_wselect:
				// 汇付宝: the tag holds the pay-method code, 22 alipay or 30 wechat
				mStyle = "30".equals(buttonView.getTag()) ? "huifubao_wechat" : "huifubao_alipay";
				break;
			case R.id.cb_payment_sselect:
				mStyle = "weifutong";
				break;
			default:
				break;
			}
		}
	};

}
