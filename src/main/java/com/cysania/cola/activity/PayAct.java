/*
 * Runs the checkout screen for the shopping cart. The user pays either from account holdings
 * (points, balance or 可乐币) or through an external channel, and the resulting order is then
 * confirmed or cancelled with the server. setView reads the launch extras and the "config"
 * preferences to decide which channels appear. Every checkbox change goes through onChecked, which
 * clears the competing options and records the choice in mType. The confirm button runs doPay,
 * then getOrder, then dealWith, which launches the chosen channel. Channel results come back
 * through mHandler, onResume, onActivityResult or mCallBack and end in surePayOk (confirm, then
 * show the result page) or deleteOrder (cancel).
 */
package com.cysania.cola.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.iapppay.sdk.main.IAppPay;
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
import com.cysania.cola.bean.AlipayConfigBean;
import com.cysania.cola.bean.AlipayOrderBean;
import com.cysania.cola.bean.OrderBean;
import com.cysania.cola.bean.PaySuccessBean;
import com.cysania.cola.bean.Person;
import com.cysania.cola.bean.PersonInfoBean;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.bean.WxOrderBean;
import com.cysania.cola.constants.ApiUrls;
import com.cysania.cola.constants.WechatConfig;
import com.cysania.cola.response.CartItem;
import com.cysania.cola.response.CouponInfo;
import com.cysania.cola.response.PageResult;
import com.cysania.cola.response.PayOrder;
import com.cysania.cola.response.RechargeOrder;
import com.cysania.cola.listener.RequestCallback;
import com.cysania.cola.fragment.ShopCartFragment;
import com.cysania.cola.image.BaseRequest;
import com.cysania.cola.image.DeviceUtils;
import com.cysania.cola.image.HttpUtils;
import com.rensafen.common.util.AppUtils;
import com.rensafen.common.util.JsonUtils;
import com.rensafen.common.util.RsaSigner;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.sourceforge.simcpux.b;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PayAct extends BaseActivity {
    private ImageView mbt_back;
    private TextView mtv_top;

    // 支付方式相关
    private CheckBox mcb_pay[] = new CheckBox[5];
    /**
     * The same index i in mcb_pay, mll_pay, mtv_pay, mtv_des and mtv_lines refers to one channel
     * row: 0 Alipay, 1 WeChat, 2 jingdong, 3 first aibei, 4 second aibei, as fixed by the ids
     * bound in initView and the cases in onChecked.
     */
    private LinearLayout[] mll_pay = new LinearLayout[5];
    private TextView[] mtv_pay = new TextView[5];
    private TextView[] mtv_des = new TextView[5];
    private TextView[] mtv_lines = new TextView[5];

    // 三块余额相关
    private TextView[] mtv_balance = new TextView[3];
    /**
     * Holdings checkboxes by index: 0 points (积分), 1 balance (余额), 2 可乐币. handleBlancePay,
     * handleBlanceIsChecked and onChecked all rely on this order.
     */
    CheckBox [] mcb_select = new CheckBox[3];
    private LinearLayout[] mll_select = new LinearLayout[3];
    /**
     * Selected payment kind, written only by onChecked: 1 points, 2 Alipay, 3 WeChat, 4 balance, 5
     * jingdong, 6 aibei, 7 可乐币, 8 huifubao_alipay, 9 huifubao_wechat, 10 weifutong. The starting
     * value 0 matches no case in doPay or dealWith.
     */
    int mType = 0;
    private TextView mtv_use;
    private LinearLayout mll_balance;
    LinearLayout mll_balance2;
    private CheckBox mcb_up_down;

    private TextView mtv_promt, mtv_remarks;
    private RelativeLayout mll_act;
    private Button mbt_recharge;
    Button mbt_sure;
    private OrderBean order;

    private TextView mtv_des1, mtv_name1;

    private ImageView miv_hui1;

    private ImageView miv_bg1;

    private ImageView miv_hui2;

    private ImageView miv_bg2;
    private ViewStub mvs_hui1;// 汇付宝1

    private ViewStub mvs_hui2;// 汇付宝2

    private TextView mtv_des2, mtv_name2;

    /**
     * The three stub checkboxes are created only when their ViewStub is inflated, so each stays
     * null while its config flag is off; this is why onChecked null-checks them before unchecking.
     */
    CheckBox mcb_select1;
    CheckBox mcb_select2;

    CheckBox mcb_select3;
    /**
     * Message codes for mHandler. Code 0, used by delayedSurePay, sits beside these, and setView
     * posts the literal 4, which equals CHANGE_TOTAL_MONEY.
     */
    private final int SDK_PAY_FLAG = 1;
    private final int SDK_CHECK_FLAG = 2;
    private final int CHANGE_TOTAL_MONEY = 4;
    /**
     * Created on first use in dealWith case 6 and released in onDestroy.
     */
    private AibeiPayManager mpay;
    /**
     * Recharge id from the jingdong order reply. onActivityResult falls back to it when the
     * returning page supplies no recharge_id.
     */
    private String jd_id = "";
    /**
     * mTotal is the cart total from the "total" extra, counted in 可乐币; points cost 100 per unit.
     * The coupon fields come from the "coupon" extra and are replaced by the coupon picker's
     * result (request 120).
     */
    private int mTotal = 0, mCoupon_id = 0, mCoupon_price = 0;
    /**
     * mTips is shown in the coupon row while a holdings type (1, 4 or 7) is selected;
     * mCoupon_money is the coupon label shown otherwise.
     */
    private String mCoupon_url, mTips = "",mCoupon_money;
    private LinearLayout mll_coupon;
    private ImageView miv_left, miv_right;
    private TextView mtv_coupon, mtv_line;
    /**
     * Set by isShowBlance when the matching holding covers the total. handleBlancePay and
     * onChecked consult them before a holdings choice is accepted. This class only ever sets them
     * to true.
     */
    boolean is_integral = false, is_money = false,is_wmoney = false;


    /**
     * Main-thread dispatcher: the Alipay worker thread posts SDK_PAY_FLAG here, delayedSurePay
     * posts code 0 after 2 s, and selection changes post CHANGE_TOTAL_MONEY so the label is
     * recomputed after the current listener has finished.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    AlipayResult result = new AlipayResult((String) msg.obj);
                    final String memo = result.getMemo();
                    String resultStatus = result.getResultStatus();
                    // Status "9000" confirms at once, "8000" defers the confirmation by 2 seconds
                    // through delayedSurePay, and any other status cancels the order. The recharge
                    // id is passed as both the order id and the recharge id.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (mAlOrder != null) {
                            surePayOk(mAlOrder.getRecharge_id(), mAlOrder.getRecharge_id(), memo, "alipay");
                        }
                    } else if(TextUtils.equals(resultStatus, "8000")){
                        delayedSurePay(mAlOrder.getRecharge_id(), mAlOrder.getRecharge_id(), memo, "alipay");
                    }else {
                        // 其他 表示支付失败
                        deleteOrder(mAlOrder.getOrdernumber(), mAlOrder.getYgor_id());
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    ToastUtil.show("检查结果为：" + msg.obj);
                    break;
                }
                // Delayed confirmation from delayedSurePay; the bundle keys here match the ones it
                // writes.
                case 0: {
                    Bundle bundle = msg.getData();
                    String ygor_id = bundle.getString("order");
                    String recharge_id = bundle.getString("id");
                    String memo = bundle.getString("value");
                    String type = bundle.getString("type");
                    // Percent-escapes & and quotes so the memo can travel as one form value.
                    // Example: x&"y" becomes x%26"y" after the first replace, then x%26%22y%22.
                    memo = memo.replace("&", "%26").replace("\"", "%22");
                    surePayOk(ygor_id, recharge_id, memo, type);
                    break;
                }
                case CHANGE_TOTAL_MONEY:
                    changeTotal();
                    break;
                default:
                    break;
            }
        }
    };
    private PaymentValidator mValidate;
    private PayOrder mHeepay;
    private RechargeOrder mSft;
    int mPayMethod = 0;

    /**
     * Recomputes the amount label from mTotal, mType and the coupon. Holdings types 1, 4 and 7
     * never apply the coupon and make its row unclickable. Other types subtract mCoupon_price only
     * when it is positive, strictly below the total and has a valid id. Example: mTotal 50, price
     * 10, id 3 and mType 2 give "40可乐币"; mType 1 gives "5000积分", because the coupon is skipped and
     * points are total × 100.
     */
    final void changeTotal() {
        int total = mTotal;
        if (1 == this.mType || 4 == this.mType || 7==this.mType) {
            isShowCoupons(false);
            this.mtv_coupon.setText(mTips);
            this.mll_coupon.setClickable(false);
        } else if (mCoupon_price > 0 && total > mCoupon_price && mCoupon_id > 0) {
            total = total - mCoupon_price;
            isShowCoupons(true);
            this.mtv_coupon.setText(mCoupon_money);
            this.mll_coupon.setClickable(true);
        } else {
            isShowCoupons(false);
            this.mtv_coupon.setText(mCoupon_money);
            this.mll_coupon.setClickable(true);
        }
        StringBuilder builder = new StringBuilder();
        // Points are shown at 100 per unit of total, matching the total * 100 > score test in
        // isShowBlance.
        if (1 == this.mType) {
            builder.append(total * 100);
            builder.append("积分");
        } else {
            builder.append(total);
            builder.append("可乐币");
        }

        this.mtv_use.setText(builder);
    }

    /**
     * With true, the arrows appear and the coupon text is highlighted on coupon_bg. With false,
     * the arrows are hidden but the text stays visible, grey on white.
     */
    private void isShowCoupons(boolean ishow) {
        if (ishow) {
            this.miv_left.setVisibility(View.VISIBLE);
            this.miv_right.setVisibility(View.VISIBLE);
            this.mtv_coupon.setVisibility(View.VISIBLE);
            this.mtv_coupon.setTextColor(MyApplication.sResource.getColor(R.color.white));
            this.mtv_coupon.setBackgroundResource(R.color.coupon_bg);

        } else {
            this.miv_left.setVisibility(View.GONE);
            this.miv_right.setVisibility(View.GONE);
            this.mtv_coupon.setVisibility(View.VISIBLE);
            this.mtv_coupon.setTextColor(MyApplication.sResource.getColor(R.color.my_lightgray3));
            this.mtv_coupon.setBackgroundResource(R.color.white);
        }

    }

    /**
     * Shows the progress dialog now and posts message 0 to mHandler after 2000 ms; the handler
     * unpacks the bundle, escapes the memo and calls surePayOk. onDestroy removes all pending
     * messages, so the confirmation never runs if the screen is destroyed within the delay.
     */
    final void delayedSurePay(String ygor_id, String rechargeid, String memo, String type) {
        createDlg();
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("order", ygor_id);
        bundle.putString("id",rechargeid);
        bundle.putString("value",memo);
        bundle.putString("type",type);
        msg.setData(bundle);
        msg.what = 0;
        mHandler.sendMessageDelayed(msg,2000);
    }

    /**
     * Reads the WeChat outcome from the shared WechatConfig.counter: 1 schedules confirmation of
     * mOrder, and 2 or 3 cancels it. The confirmation and cancel callbacks reset the counter to 0,
     * so a later resume does not repeat the action. While mOrder is null (no WeChat order yet)
     * neither action runs. User info is refreshed on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (1 == WechatConfig.counter) {
            if (mOrder != null) {
                delayedSurePay(mOrder.getRecharge_id(),mOrder.getRecharge_id(),"","wechat");
            }
        } else if (2 == WechatConfig.counter || 3 == WechatConfig.counter) {
            if (mOrder != null) {
                deleteOrder(mOrder.getOrdernumber(), mOrder.getYgor_id());
            }
        }
        ApiRequester.refreshInfo(user_Handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending delayed confirmations and total updates so they cannot run against a
        // destroyed activity.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // msgApi exists only if sendWXPay reached the SDK; mpay only if an aibei payment was
        // started.
        if (msgApi != null) {
            msgApi.unregisterApp();
        }
        if (mpay != null) {
            mpay.release();
        }

        // Pairs with the registration in setListener, so the Person notifier stops calling into
        // this activity.
        Person.removePersonChangeListener(personChange);
    }

    /**
     * Looks up every view; the arrays must be filled here because setView loops over all five
     * channel rows and all three holdings rows without null checks.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_pay);
        mtv_top = (TextView) findViewById(R.id.tv_base_top_title);
        mbt_back = (ImageView) findViewById(R.id.bt_base_top_back);
        mtv_use = (TextView) findViewById(R.id.tv_pay_total);
        mcb_up_down = (CheckBox) findViewById(R.id.cb_pay_blance_select);
        mll_balance = (LinearLayout) findViewById(R.id.ll_pay_blance);
        mll_balance2 = (LinearLayout) findViewById(R.id.ll_pay_blance2);
        mtv_balance[0] = (TextView) findViewById(R.id.tv_pay_child_blance1);
        mtv_balance[1] = (TextView) findViewById(R.id.tv_pay_child_blance2);
        mtv_balance[2] = (TextView) findViewById(R.id.tv_pay_child_blance3);
        mcb_select[0] = (CheckBox) findViewById(R.id.cb_pay_child_select1);
        mcb_select[1] = (CheckBox) findViewById(R.id.cb_pay_child_select2);
        mcb_select[2] = (CheckBox) findViewById(R.id.cb_pay_child_select3);
        mll_select[0] = (LinearLayout) findViewById(R.id.ll_pay_child_select1);
        mll_select[1] = (LinearLayout) findViewById(R.id.ll_pay_child_select2);
        mll_select[2] = (LinearLayout) findViewById(R.id.ll_pay_child_select3);
        mtv_promt = (TextView) findViewById(R.id.tv_pay_act_promt);
        mbt_recharge = (Button) findViewById(R.id.bt_pay_act_recharge);
        mll_act = (RelativeLayout) findViewById(R.id.ll_pay_other_act);
        // This assignment order fixes the channel indexes used by handleIsChecked and
        // handleCheckBox.
        mcb_pay[0] = (CheckBox) findViewById(R.id.cb_pay_alipay_select);
        mcb_pay[1] = (CheckBox) findViewById(R.id.cb_pay_wechat_select);
        mcb_pay[2] = (CheckBox) findViewById(R.id.cb_pay_jingdong_select);
        mcb_pay[3] = (CheckBox) findViewById(R.id.cb_pay_other_select);
        mcb_pay[4] = (CheckBox) findViewById(R.id.cb_pay_other_select2);
        mll_pay[0] = (LinearLayout) findViewById(R.id.ll_pay_alipay);
        mll_pay[1] = (LinearLayout) findViewById(R.id.ll_pay_wechat);
        mll_pay[2] = (LinearLayout) findViewById(R.id.ll_pay_jingdong);
        mll_pay[3] = (LinearLayout) findViewById(R.id.ll_pay_other);
        mll_pay[4] = (LinearLayout) findViewById(R.id.ll_pay_other2);
        mtv_lines[0] = (TextView) findViewById(R.id.tv_pay_alipay_line1);
        mtv_lines[1] = (TextView) findViewById(R.id.tv_pay_alipay_line2);
        mtv_lines[2] = (TextView) findViewById(R.id.tv_pay_alipay_line3);
        mtv_lines[3] = (TextView) findViewById(R.id.tv_pay_alipay_line4);
        mtv_lines[4] = (TextView) findViewById(R.id.tv_pay_alipay_line5);
        mtv_pay[0] = (TextView) findViewById(R.id.tv_pay_alipay);
        mtv_pay[1] = (TextView) findViewById(R.id.tv_pay_wechat);
        mtv_pay[2] = (TextView) findViewById(R.id.tv_pay_jingdong);
        mtv_pay[3] = (TextView) findViewById(R.id.tv_pay_other);
        mtv_pay[4] = (TextView) findViewById(R.id.tv_pay_other2);
        mtv_des[0] = (TextView) findViewById(R.id.tv_pay_alipay_promt);
        mtv_des[1] = (TextView) findViewById(R.id.tv_pay_wechat_promt);
        mtv_des[2] = (TextView) findViewById(R.id.tv_pay_jingdong_promt);
        mtv_des[3] = (TextView) findViewById(R.id.tv_pay_other_promt);
        mtv_des[4] = (TextView) findViewById(R.id.tv_pay_other_promt2);
        mtv_remarks = (TextView) findViewById(R.id.tv_pay_remarks);
        mbt_sure = (Button) findViewById(R.id.bt_pay_sure);
        miv_bg1 = (ImageView) findViewById(R.id.iv_pay_bg);
        miv_bg2 = (ImageView) findViewById(R.id.iv_pay_bg2);
        mll_coupon = (LinearLayout) findViewById(R.id.ll_pay_coupon);
        miv_left = (ImageView) findViewById(R.id.iv_pay_coupon_left);
        miv_right = (ImageView) findViewById(R.id.iv_pay_coupon_right);
        mtv_coupon = (TextView) findViewById(R.id.tv_pay_coupon);
        mtv_line = (TextView) findViewById(R.id.tv_pay_line);
    }

    /**
     * Wires listeners, reads the launch extras, sets up validation, applies the channel config and
     * computes holdings eligibility, in that order.
     */
    @Override
    public void setView() {
        setActivityName(PayAct.class.getSimpleName());
        mtv_top.setText(MyApplication.string(R.string.sure_order));
        mbt_back.setOnClickListener(onClick);
        mbt_sure.setOnClickListener(onClick);
        mbt_recharge.setOnClickListener(onClick);
        mll_coupon.setOnClickListener(onClick);
        // Checkboxes are made unclickable, so taps land on the row layouts. Click then calls
        // setChecked, which means every selection goes through onChecked.
        for (int i = 0; i < 5; i++) {
            mcb_pay[i].setOnCheckedChangeListener(onChecked);
            mcb_pay[i].setClickable(false);
            mll_pay[i].setOnClickListener(onClick);
        }
        mcb_up_down.setOnCheckedChangeListener(onChecked);
        mcb_up_down.setChecked(false);
        for (int i = 0; i < 3; i++) {
            mcb_select[i].setOnCheckedChangeListener(onChecked);
            mcb_select[i].setClickable(false);
            mll_select[i].setOnClickListener(onClick);
        }
        // order.mlist holds the shared static cart list itself; startSuccess clears that list
        // after a successful payment.
        order = new OrderBean();
        int pay_way = -1;
        Bundle data = this.getIntent().getExtras();
        if (data != null) {
            ArrayList<CartItem> carts = ShopCartFragment.cartItems;
            order.mlist = carts;
            mTotal = data.getInt("total");
            CouponInfo couponInfo = (CouponInfo) data.getSerializable("coupon");
            boolean show = false;
            // Without a coupon extra, the coupon fields keep their defaults (price 0, id 0), so
            // changeTotal never subtracts anything.
            if (couponInfo != null) {
                mCoupon_price = couponInfo.couponsPrice;
                mCoupon_url = couponInfo.chooseCouponsUrl;
                show = couponInfo.showCoupons;
                mCoupon_id = couponInfo.couponsId;
                mCoupon_money = couponInfo.couponsMoney;
                pay_way = couponInfo.defaultPayWay;
                mTips = couponInfo.tips;
            }
            // The coupon row and its divider show only when the server asked for it and supplied a
            // picker URL.
            if (show && !TextUtils.isEmpty(mCoupon_url)) {
                this.mll_coupon.setVisibility(View.VISIBLE);
                mtv_line.setVisibility(View.VISIBLE);
            } else {
                this.mll_coupon.setVisibility(View.GONE);
                mtv_line.setVisibility(View.GONE);
            }
            // Posted rather than called, so the update runs after setView returns. By then
            // showPayConfig may have preselected Alipay and set mType to 2, and the first label
            // reflects that choice.
            mHandler.sendEmptyMessage(4);
        }
        // Must come before showPayConfig, because initHuiViewOne, initHuiViewTwo and initSft add
        // their checkboxes to mValidate and would fail on a null validator.
        initPayValidate();
        IAppPay.init(this, 1, "YOUR_IAPPPAY_APP_ID");
        showPayConfig(pay_way);
        // Computes holdings eligibility once at start; Click recomputes it before each holdings or
        // channel tap.
        isShowBlance();
    }

    /**
     * Registers the checkboxes that always exist. The stub checkboxes are added later, as they are
     * inflated. doPay proceeds only when isValid returns true.
     */
    private void initPayValidate() {
        mValidate = new PaymentValidator()
                .add(mcb_pay[0])
                .add(mcb_pay[1])
                .add(mcb_pay[2])
                .add(mcb_pay[3])
                .add(mcb_pay[4])
                .add(mcb_select[0])
                .add(mcb_select[1])
                .add(mcb_select[2]);
    }

    /**
     * Reads the "config" preferences. Remarks and tips are shown only when non-empty, after
     * AppUtils.normalizeText. The first five flags control the five fixed rows (Alipay, WeChat and
     * jd default to on, the rest to off), and flags 5 to 7 decide which ViewStubs get inflated.
     * The "info" JSON supplies names, descriptions and method numbers through PaymentViewBinder.
     */
    private void showPayConfig(int pay_way) {
        SharedPreferences sp = this.getSharedPreferences("config",Context.MODE_PRIVATE);
        String remarks = sp.getString("pay_remarks", null);
        if (!TextUtils.isEmpty(remarks)) {
            mtv_remarks.setVisibility(View.VISIBLE);
            remarks = AppUtils.normalizeText(remarks);
            mtv_remarks.setText(remarks);
        } else {
            mtv_remarks.setVisibility(View.GONE);
        }
        String tips = sp.getString("pay_tips", null);
        if (!TextUtils.isEmpty(tips)) {
            mll_act.setVisibility(View.VISIBLE);
            tips = AppUtils.normalizeText(tips);
            mtv_promt.setText(tips);
        } else {
            mtv_promt.setText("");
            mll_act.setVisibility(View.GONE);
        }
        String info = sp.getString("info", null);
        Boolean[] config = new Boolean[8];
        config[0] = sp.getBoolean("alipay", true);
        config[1] = sp.getBoolean("wechat", true);
        config[2] = sp.getBoolean("jd", true);
        config[3] = sp.getBoolean("aibei", false);
        config[4] = sp.getBoolean("aibei2", false);
        config[5] = sp.getBoolean("heepay1", false);
        config[6] = sp.getBoolean("heepay2", false);
        config[7] = sp.getBoolean("weifutong", false);
        // setChecked fires onChecked, which sets mType to 2 and clears the others, so Alipay is
        // the starting choice whenever it is enabled.
        if (config[0]) {
            mcb_pay[0].setChecked(true);
        }
        PaymentViewBinder binder = new PaymentViewBinder();
        for (int i = 0; i < 5; i++) {
            binder.setItemVisible(mll_pay[i], mtv_lines[i], config[i]);
        }
        AlipayConfigBean bean = new AlipayConfigBean();
        // A null or malformed "info" is only logged; binding continues with whatever fields the
        // bean holds.
        try {
            bean.fromJson(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        binder.bindPayment(bean.mAlipay, mtv_pay[0], mtv_des[0], null);
        binder.bindPayment(bean.mWechat, mtv_pay[1], mtv_des[1], null);
        binder.bindPayment(bean.mJingdong, mtv_pay[2], mtv_des[2], null);
        // A nonzero method from the config replaces the default 401 or 403 that onChecked later
        // copies into mPayMethod.
        int method = binder.bindPayment(bean.mAibei, mtv_pay[3], mtv_des[3], miv_bg1);
        if (method != 0) {
            this.method1 = method;
        }
        method = binder.bindPayment(bean.mAibei2, mtv_pay[4], mtv_des[4], miv_bg2);
        if (method != 0) {
            this.method2 = method;
        }

        initHuiViewOne(config[5]);
        initHuiViewTwo(config[6]);
        initSft(config[7]);
        // The stubs are non-null only if inflated above. Their tags become the config's method
        // number as a string, and onChecked compares tags with "22" and "30" to choose mType 8 or
        // 9, so any other number leaves mType as it was.
        if (mvs_hui1 != null) {
            method = binder.bindPayment(bean.mHeepay1, mtv_name1, mtv_des1, miv_hui1);
            mcb_select1.setTag(String.valueOf(method));
        }
        if (mvs_hui2 != null) {
            method = binder.bindPayment(bean.mHeepay2, mtv_name2, mtv_des2, miv_hui2);
            mcb_select2.setTag(String.valueOf(method));
        }
        if(mvs_sft != null){
            method = binder.bindPayment(bean.weifutong, mtv_name3, mtv_des3, miv_sft);
            mcb_select3.setTag(String.valueOf(method));
        }
    }

    /**
     * Defaults that reach AibeiPayManager.pay through mPayMethod when bindPayment returns 0 for
     * that row.
     */
    int method1 = 401;// 第一个爱呗支付方式
    int method2 = 403;// 第二个爱呗支付方式
    /**
     * Receives aibei results from AibeiPayManager: success confirms the order with type "aibei",
     * failure cancels it through deleteOrder.
     */
    private RequestCallback mCallBack = new RequestCallback() {

        @Override
        public void onSuccess(String order_id, String recharge_id, String msg) {
            surePayOk(order_id, recharge_id, msg, "aibei");
        }

        @Override
        public void onFailure(String recharge_id, String order_id) {
            deleteOrder(recharge_id, order_id);
        }

    };

    /**
     * 初始化汇付宝1
     */
    private void initHuiViewOne(boolean is_arrival) {
        // Inflates at most once: a ViewStub can be inflated a single time, and the non-null
        // mvs_hui1 also tells showPayConfig to bind this row. The "22" tag set here is replaced
        // there by the configured method.
        if (is_arrival && null == mvs_hui1) {
            mvs_hui1 = (ViewStub) findViewById(R.id.vs_payment_one);
            mvs_hui1.inflate();
            miv_hui1 = (ImageView) findViewById(R.id.iv_payment_alogo);
            mtv_name1 = (TextView) findViewById(R.id.tv_payment_aname);
            mtv_des1 = (TextView) findViewById(R.id.tv_payment_ades);
            mcb_select1 = (CheckBox) findViewById(R.id.cb_payment_aselect);
            mcb_select1.setTag("22");
            mcb_select1.setOnCheckedChangeListener(onChecked);
            mcb_select1.setClickable(false);
            RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_payment_acontent);
            rl.setOnClickListener(onClick);
            // Adds the box to the validator so choosing it alone makes the payment valid.
            mValidate.add(mcb_select1);
        }
    }

    /**
     * 初始化汇付宝2
     */
    private void initHuiViewTwo(boolean is_arrival) {
        // Same pattern as initHuiViewOne; the starting tag "30" maps the box to mType 9 until
        // showPayConfig replaces it.
        if (is_arrival && null == mvs_hui2) {
            mvs_hui2 = (ViewStub) findViewById(R.id.vs_payment_two);
            mvs_hui2.inflate();
            miv_hui2 = (ImageView) findViewById(R.id.iv_payment_wlogo);
            mtv_name2 = (TextView) findViewById(R.id.tv_payment_wname);
            mtv_des2 = (TextView) findViewById(R.id.tv_payment_wdes);
            mcb_select2 = (CheckBox) findViewById(R.id.cb_payment_wselect);
            mcb_select2.setTag("30");
            mcb_select2.setOnCheckedChangeListener(onChecked);
            mcb_select2.setClickable(false);
            RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_payment_wcontent);
            rl.setOnClickListener(onClick);
            mValidate.add(mcb_select2);
        }
    }

    /**
     * Weifutong row views; all stay null unless the "weifutong" flag inflates the stub.
     */
    private ViewStub mvs_sft;

    private TextView mtv_name3;

    private TextView mtv_des3;

    private ImageView miv_sft;

    private void initSft(boolean is_arrival){
        // Inflates once, like the huifubao rows. The "100" tag is replaced by showPayConfig, and
        // checking this box sets mType 10 whatever the tag holds.
        if (is_arrival && null == mvs_sft) {
            mvs_sft = (ViewStub) findViewById(R.id.vs_payment_sft);
            mvs_sft.inflate();
            miv_sft = (ImageView) findViewById(R.id.iv_payment_slogo);
            mtv_name3 = (TextView) findViewById(R.id.tv_payment_sname);
            mtv_des3 = (TextView) findViewById(R.id.tv_payment_sdes);
            mcb_select3 = (CheckBox) findViewById(R.id.cb_payment_sselect);
            mcb_select3.setTag("100");
            mcb_select3.setOnCheckedChangeListener(onChecked);
            mcb_select3.setClickable(false);
            RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_payment_scontent);
            rl.setOnClickListener(onClick);
            mValidate.add(mcb_select3);
        }
    }

    /**
     * Registers personChange so the balance labels follow account changes; onDestroy unregisters
     * it.
     */
    @Override
    public void setListener() {
        mll_balance.setOnClickListener(onClick);
        mll_balance2.setOnClickListener(onClick);
        Person.addPersonChangeListener(personChange);
    }

    @Override
    public void Click(View v) {
        AppUtils.postVisibility(false, v);
        switch (v.getId()) {
            // Toggles the holdings panel. mcb_up_down.setChecked also fires onChecked, which
            // applies the same visibility again.
            case R.id.ll_pay_blance:
                if (mll_balance2.getVisibility() == View.VISIBLE) {
                    mll_balance2.setVisibility(View.GONE);
                    mcb_up_down.setChecked(false);
                } else {
                    mcb_up_down.setChecked(true);
                    mll_balance2.setVisibility(View.VISIBLE);
                }
                break;
            // Eligibility is refreshed from the current Person first. The box is then checked only
            // if eligible; otherwise a toast explains the shortfall.
            case R.id.ll_pay_child_select1:// 选择积分
                isShowBlance();
                handleBlancePay(0, is_integral, R.string.integral_promt);
                break;
            case R.id.ll_pay_child_select2:// 选择余额
                isShowBlance();
                handleBlancePay(1, is_money, R.string.money_promt);
                break;
            case R.id.ll_pay_child_select3:// 选择可乐币
                isShowBlance();
                handleBlancePay(2, is_wmoney, R.string.womoney_promt);
                break;
            // Opens recharge with "ispay" set; returning triggers onResume, which refreshes user
            // info.
            case R.id.bt_pay_act_recharge: {// 去充值
                Intent i = new Intent();
                i.setClass(this, RechargeAct.class);
                i.putExtra("ispay", true);
                startActivity(i);
                break;
            }
            // Opens the coupon picker as request 120; a result code of 121 carries the new coupon
            // into onActivityResult.
            case R.id.ll_pay_coupon: {
                if (!TextUtils.isEmpty(mCoupon_url)) {
                    Bundle data = new Bundle();
                    data.putString("name", MyApplication.string(R.string.my_coupon));
                    data.putString("url", mCoupon_url );
                    data.putInt("type", 4);
                    Intent i = new Intent();
                    if (MyApplication.is_x5) {
                        i.setClass(this, WebX5Act.class);
                    } else {
                        i.setClass(this, WebAct.class);
                    }
                    i.putExtras(data);
                    startActivityForResult(i, 120);
                }
            }
            break;
            case R.id.ll_pay_alipay:
                handleCheckBox(0);
                break;
            case R.id.ll_pay_wechat:
                handleCheckBox(1);
                break;
            case R.id.ll_pay_other:
                handleCheckBox(3);
                break;
            case R.id.ll_pay_other2:
                handleCheckBox(4);
                break;
            case R.id.ll_pay_jingdong:
                handleCheckBox(2);
                break;
            // Disabled first to block double submission. getOrder's callbacks, or a failed
            // validation in doPay, enable it again.
            case R.id.bt_pay_sure:// 确认
                this.mbt_sure.setClickable(false);
                doPay();
                break;
            case R.id.bt_base_top_back:// 返回
                finish();
                break;
            // Rows inside inflated stubs; checking the box leads to onChecked, which selects the
            // matching channel.
            case R.id.rl_payment_acontent:
                mcb_select1.setChecked(true);
                break;
            case R.id.rl_payment_wcontent:
                mcb_select2.setChecked(true);
                break;
            case R.id.rl_payment_scontent:
                mcb_select3.setChecked(true);
                break;
        }
    }

    /**
     * Checks the box only when it is not already checked, so tapping the selected row does not
     * re-run onChecked. Indexes outside 0 to 4 are ignored.
     */
    private void handleCheckBox(int index) {
        if (index >= 0 && index < 5) {
            if (!mcb_pay[index].isChecked()) {
                isShowBlance();
                mcb_pay[index].setChecked(true);
            }
        }
    }

    /**
     * Checks holdings box index when enabled, otherwise shows msg. Indexes outside 0 to 2 do
     * nothing.
     */
    private void handleBlancePay(int index, boolean enabled, int msg) {
        if (index >= 0 && index < 3) {
            if (enabled) {
                mcb_select[index].setChecked(true);
            } else {
                ToastUtil.show(msg);
            }
        }
    }

    /**
     * Decides which holdings can cover mTotal and expands the panel if any can. Example: total 50,
     * score 4000, red_money "60.5", wmoney "10": points need 5000 and fail, balance 60.5 ≥ 50
     * passes, 可乐币 fails. So only is_money becomes true and the panel opens.
     */
    private void isShowBlance() {
        Person person = MyApplication.getInstance().getCurPerson();
        int score = person.getScore();
        String red_money = person.getRed_money();
        String wmoney = person.getWmoney();
        float wmoney_value = 0;
        int total = this.mTotal;
        // A zero or negative total returns before any view or flag changes.
        if (total <= 0) {
            return;
        }
        float round_money = 0;
        // Both values are parsed in one try: if red_money is null or not numeric, wmoney is never
        // parsed and both stay 0, which fails every positive total.
        try {
            round_money = Float.parseFloat(red_money);
            wmoney_value = Float.parseFloat(wmoney);
        } catch (Exception e) {
        }
        // 积分、余额、可乐币都不足时收起余额选项
        boolean zero = (total * 100 > score) && !(total <= round_money) && !(total <= wmoney_value);
        if (zero) {
            mll_balance2.setVisibility(View.GONE);
            mcb_up_down.setChecked(false);
        } else {
            mll_balance2.setVisibility(View.VISIBLE);
            mcb_up_down.setChecked(true);
            // Flags are only raised here, never lowered.
            if (total * 100 <= score) {
                is_integral = true;
            }
            if (total <= round_money) {
                is_money = true;
            }
            if (total <= wmoney_value) {
                is_wmoney = true;
            }
        }
    }

    /**
     * Builds the order request: session uid and sid, the cart JSON as "miaosha", order.type as
     * pay_type, order.style as pay_other when set, and coupons_id when a coupon is chosen. Success
     * hands the reply to dealWith.
     */
    private void getOrder() {
        createDlg();
        Person user = MyApplication.getInstance().getCurPerson();
        Map<String, Object> maps = new HashMap<String, Object>();
        Map<String, Object> session = new HashMap<String, Object>();
        session.put("uid", user.getUid());
        session.put("sid", user.getSid());
        maps.put("session", session);
        try {
            // If serialising the cart throws, an empty string is sent instead and the request
            // still goes out.
            maps.put("miaosha", order.toJson());
        } catch (Exception e) {
            maps.put("miaosha", "");
        }
        maps.put("pay_type", order.type);
        maps.put("buyplatform", MyApplication.string(R.string.android));
        String other = order.style;
        if (!TextUtils.isEmpty(other)) {
            maps.put("pay_other", other);
        }
        if (this.mCoupon_id > 0) {
            maps.put("coupons_id", mCoupon_id);
        }
        // Both callbacks enable the confirm button again and close the dialog, so a failed request
        // leaves the screen usable.
        HttpUtils.post(ApiUrls.payMiaoshaUrl, maps, new BaseRequest<String>() {

            @Override
            public void onResult(ResponseBean bean) {
                mbt_sure.setClickable(true);
                if (bean.getStatus().isSucceed()) {
                    dealWith(bean);
                } else {
                    ToastUtil.show(bean.getStatus().getErrorDesc());
                }
                closeDlg();
            }

            @Override
            public void onFailure(com.b.a.d.c error, String msg) {
                mbt_sure.setClickable(true);
                ToastUtil.show(R.string.no_network);
                closeDlg();
            }
        });
    }

    /**
     * Zeroes the cart count and notifies listeners before parsing. Only when the reply has a
     * success_url does it open the result page, clear the shared cart list and finish. A missing
     * URL or a parse failure leaves the user on this screen.
     */
    final void startSuccess(String data) {
        Person person = Person.getCurPerson();
        person.setNum_cart(0);
        Person.notifyChange(person);
        try {
            PaySuccessBean bean = new PaySuccessBean();
            bean.fromJson(data);
            String url = bean.success_url;
            if (!TextUtils.isEmpty(url)) {
                Bundle bundle = new Bundle();
                bundle.putString("name", MyApplication.string(R.string.pay_result));
                bundle.putString("url", url);
                bundle.putString("share_url", bean.share_success_url);
                bundle.putInt("type", 7);
                if (MyApplication.is_x5) {
                    goActivity(WebX5Act.class, bundle);
                } else {
                    goActivity(WebAct.class, bundle);
                }
                ShopCartFragment.cartItems.clear();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirms payment with the server. "paystate" is added only when order.style is "alipay", and
     * memo is sent as aibeiPay_resultInfo for every type (empty for most callers). A network
     * failure does not toast; it opens a result page whose URL comes from the pay_success_url
     * format with rechargeId and type, followed by the user_format string with uid, sid and device
     * id.
     */
    final void surePayOk(String ygorId, final String rechargeId, String memo, final String type) {

        createDlg();
        Person user = MyApplication.getInstance().getCurPerson();
        Map<String, Object> maps = new HashMap<String, Object>();
        Map<String, Object> session = new HashMap<String, Object>();
        session.put("uid", user.getUid());
        session.put("sid", user.getSid());
        maps.put("session", session);
        maps.put("recharge_id", rechargeId);
        maps.put("order_id", ygorId);
        maps.put("type", type);
        if ("alipay".equalsIgnoreCase(order.style)) {
            maps.put("paystate", "1");
        }

        maps.put("aibeiPay_resultInfo", memo);
        HttpUtils.post(ApiUrls.doPayOkShopUrl, maps, new BaseRequest<String>() {

            @Override
            public void onResult(ResponseBean bean) {
                // Resets the shared WeChat counter on every outcome, so onResume cannot confirm or
                // cancel the same order again.
                WechatConfig.counter = 0;
                if (bean.getStatus().isSucceed()) {
                    //获取数据 去钱包支付成功界面
                    startSuccess(bean.getData());
                } else {
                    WechatConfig.counter = 0;
                    ToastUtil.show(bean.getStatus().getErrorDesc());
                }
                closeDlg();
            }

            @Override
            public void onFailure(com.b.a.d.c error, String msg) {
                WechatConfig.counter = 0;
                Person user = Person.getCurPerson();
                String id = String.format(MyApplication.string(R.string.user_format), user.getUid(), user.getSid(),
                        DeviceUtils.getDeviceId());
                String url = String.format(MyApplication.string(R.string.pay_success_url), rechargeId, type);
                StringBuilder builder = new StringBuilder(url).append(id);
                startIntent(builder.toString());
                closeDlg();
            }
        });

    }

    /**
     * Opens the result page in the X5 or plain web activity. The URL is added only when non-empty,
     * and share_url comes from whichever order reply last set mShare_Success_Url.
     */
    final void startIntent(String url) {
        Intent intent = new Intent();
        if (MyApplication.is_x5) {
            intent.setClass(this, WebX5Act.class);
        } else {
            intent.setClass(this, WebAct.class);
        }
        Bundle bundle = new Bundle();
        bundle.putString("name", MyApplication.string(R.string.pay_result));
        if (!TextUtils.isEmpty(url)) {
            bundle.putString("url", url);
        }
        bundle.putString("share_url", mShare_Success_Url);
        bundle.putInt("type", 7);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Cancels an order: oid goes out as ordernumber and yid as yungou_order_id. The user sees a
     * toast only when the server confirms; both outcomes reset WechatConfig.counter.
     */
    final void deleteOrder(String oid, String yid) {
        createDlg();
        Map<String, Object> maps = new HashMap<String, Object>();
        Map<String, Object> session = new HashMap<String, Object>();
        Person person = MyApplication.getInstance().getCurPerson();
        session.put("uid", person.getUid());
        session.put("sid", person.getSid());
        maps.put("session", session);
        maps.put("yungou_order_id", yid);
        maps.put("ordernumber", oid);
        HttpUtils.post(ApiUrls.deleteYungouOrderUrl, maps, new BaseRequest<String>() {

            @Override
            public void onResult(ResponseBean bean) {
                WechatConfig.counter = 0;
                closeDlg();
                if (bean.getStatus().isSucceed()) {
                    ToastUtil.show(R.string.trade_off);
                }
            }

            @Override
            public void onFailure(com.b.a.d.c error, String msg) {
                super.onFailure(error, msg);
                WechatConfig.counter = 0;
                closeDlg();
            }
        });
    }

    /**
     * Launches the channel matching mType with the order reply. Holdings types 1, 4 and 7 are
     * already settled by the server and go straight to startSuccess.
     */
    final void dealWith(ResponseBean bean) {
        String data = bean.getData();
        switch (mType) {
            case 1:// 积分支付
                startSuccess(bean.getData());
                break;
            case 2: {// 支付宝支付
                getAlipayOrder(bean);
                break;
            }
            case 3: {// 微信支付
                getWxPayReq(bean);
                // A wechat_pay_way of "1" sends the user to a web pay page; any other value uses
                // the native SDK through sendWXPay.
                if ("1".equalsIgnoreCase(mOrder.getWechat_pay_way())) {
                    Intent i = new Intent();
                    i.setClass(this, WebAct.class);
                    Bundle data2 = new Bundle();
                    data2.putString("url", mOrder.getPay_url());
                    data2.putString("name", "微信支付");
                    data2.putInt("type", 8);
                    data2.putString("recharge_id", mOrder.getRecharge_id());
                    i.putExtras(data2);
                    this.startActivity(i);
                } else {
                    sendWXPay();
                }
                break;
            }
            case 4:// 余额
                startSuccess(bean.getData());
                break;
            // The reply carries ready-made HTML, passed as "loadData" with url "1". The page is
            // started for request 200, and its 201 result is handled in onActivityResult.
            case 5: {
                try {// 京东支付
                    JSONObject obj = new JSONObject(bean.getData());
                    String html = obj.getString("payUrlHTML");
                    mShare_Success_Url = obj.optString("share_success_url");
                    Intent i = new Intent(this, WebAct.class);
                    Bundle data2 = new Bundle();
                    data2.putString("url", "1");
                    data2.putString("name", "京东支付");
                    data2.putString("loadData", html);
                    data2.putInt("pay_type", 1);
                    data2.putInt("type", 8);
                    jd_id = obj.getString("recharge_id");
                    data2.putString("recharge_id", jd_id);
                    i.putExtras(data2);
                    this.startActivityForResult(i, 200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // The raw reply and mPayMethod go to AibeiPayManager; the outcome returns through
            // mCallBack.
            case 6:// aibei
                if (null == mpay) {
                    mpay = new AibeiPayManager(this);
                }
                mpay.setCallBack(mCallBack);
                mpay.pay(data, mPayMethod);
                break;
            case 7:// 可乐币支付
                startSuccess(bean.getData());
                break;
            // Types 8 and 9 share analysisOrder; onActivityResult treats result code 4128 as this
            // path's return and reads mHeepay.
            case 8:// 汇付宝: 支付宝
                analysisOrder(bean.getData());
                break;
            case 9:// 汇付宝:微信
                analysisOrder(bean.getData());
                break;
            // onActivityResult's final branch reads this path's outcome from mSft.
            case 10://威富通
                doSft(bean.getData());
                break;
        }
    }

    /**
     * Replaces mSft on every call because onActivityResult reads its ids later. A parse or launch
     * failure is only logged.
     */
    private void doSft(String data) {
        try {
            mSft = new RechargeOrder();
            mSft.fromJson(data);
            WapPayHelper helper = new WapPayHelper(this);
            helper.setOrder(mSft);
            helper.payByWeChatWap();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mHeepay is reused across attempts and refilled from each reply; onActivityResult uses its
     * rechargeId, orderNumber and ygorId.
     */
    private void analysisOrder(String data) {
        try {
            if (null == mHeepay) {
                mHeepay = new PayOrder();
            }
            mHeepay.fromJson(data);
            HeepayLauncher helper = new HeepayLauncher(this);
            helper.pay(mHeepay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * State kept for the WeChat path: mOrder is read again in onResume, and mShare_Success_Url
     * feeds startIntent for every channel that sets it.
     */
    private WxOrderBean mOrder;
    private IWXAPI msgApi;
    private PayReq mPayReq;
    private String mShare_Success_Url;

    /**
     * Copies the server's prepay fields into a PayReq, adds a fresh nonce and signs it. The
     * parameter list is in ascending name order (appid, noncestr, package, partnerid, prepayid,
     * timestamp), and that order is kept in the signed string. If the reply cannot be mapped,
     * mOrder becomes null and no request is built.
     */
    private void getWxPayReq(ResponseBean bean) {
        mOrder = JsonUtils.jsonToObject(bean.getData(), WxOrderBean.class);
        if (mOrder != null) {
            mShare_Success_Url = mOrder.getShare_success_url();
            mPayReq = new PayReq();
            mPayReq.appId = mOrder.getAppid();
            mPayReq.partnerId = mOrder.getMch_id();
            mPayReq.prepayId = mOrder.getPrepay_id();
            mPayReq.packageValue = mOrder.getPackage_value();
            mPayReq.nonceStr = genNonceStr();
            mPayReq.timeStamp = mOrder.getTimestamp();
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("appid", mPayReq.appId));
            params.add(new BasicNameValuePair("noncestr", mPayReq.nonceStr));
            params.add(new BasicNameValuePair("package", mPayReq.packageValue));
            params.add(new BasicNameValuePair("partnerid", mPayReq.partnerId));
            params.add(new BasicNameValuePair("prepayid", mPayReq.prepayId));
            params.add(new BasicNameValuePair("timestamp", mPayReq.timeStamp));
            mPayReq.sign = genAppSign(params);
        }
    }

    @SuppressLint("DefaultLocale")
    private String genAppSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(mOrder.getPay_key());

        String appSign = b.a(sb.toString().getBytes());
        return appSign.toUpperCase();
    }

    /**
     * Stops with a toast when the WeChat app is missing. Otherwise it records the app id once
     * (only while MyApplication.AppID is null), registers it and sends mPayReq; onResume later
     * reads the outcome from WechatConfig.counter.
     */
    private void sendWXPay() {
        if (!DeviceUtils.isPackageInstalled("com.tencent.mm")) {
            ToastUtil.show(R.string.wechat_not_installed);
        } else {
            if (MyApplication.AppID == null) {
                MyApplication.AppID = mOrder.getAppid();
            }
            msgApi = WXAPIFactory.createWXAPI(this, mOrder.getAppid());
            msgApi.registerApp(mOrder.getAppid());
            msgApi.sendReq(mPayReq);
        }
    }

    /**
     * Draws an integer from 0 to 9999 and passes its decimal text through b.a; for 42 the input
     * bytes are those of "42".
     */
    private String genNonceStr() {
        Random random = new Random();
        return b.a(String.valueOf(random.nextInt(10000)).getBytes());
    }

    /**
     * Set before the worker thread starts and read by mHandler when SDK_PAY_FLAG arrives.
     */
    AlipayOrderBean mAlOrder;

    @SuppressLint("DefaultLocale")
    private void getAlipayOrder(ResponseBean bean) {
        mAlOrder = JsonUtils.jsonToObject(bean.getData(), AlipayOrderBean.class);
        if (mAlOrder != null) {
            mShare_Success_Url = mAlOrder.getShare_success_url();
            if ("1".equalsIgnoreCase(mAlOrder.getAlipay_pay_way())) {
                Intent i = new Intent(this, WebAct.class);
                Bundle data = new Bundle();
                data.putString("url", mAlOrder.getPay_url());
                data.putString("name", "支付宝支付");
                data.putString("recharge_id", mAlOrder.getRecharge_id());
                data.putInt("type", 8);
                i.putExtras(data);
                this.startActivity(i);
            } else { // RSA签名支付
                // Only the signature is URL-encoded. If encoding throws, the raw signature is
                // used, and the final string is orderInfo&sign="…"&sign_type="RSA".
                String orderInfo = getOrderInfo(mAlOrder);
                if (!TextUtils.isEmpty(orderInfo)) {
                    String sign = sign(orderInfo);
                    try {
                        sign = URLEncoder.encode(sign, "UTF-8"); // 仅需对sign 做URL编码
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
                    // PayTask.pay blocks until the user finishes, so it runs on a separate thread
                    // and returns its result through mHandler on the main thread.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(PayAct.this);
                            // 调用支付接口，获取支付结果
                            String result = alipay.pay(payInfo);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * Signs with the key carried in the current mAlOrder, so mAlOrder must be set first.
     */
    public String sign(String content) {
        return RsaSigner.sign(content, mAlOrder.getRsa_private_key());
    }

    public String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * Builds the key="value" pairs joined by & that sign and getAlipayOrder use. Example start:
     * partner="P"&seller_id="S"&out_trade_no="N". The last five pairs are fixed values, including
     * a 30m timeout.
     */
    public String getOrderInfo(AlipayOrderBean order) {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + order.getPartner() + "\"";
        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + order.getSeller() + "\"";
        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + order.getOrdernumber() + "\"";
        // 商品名称
        orderInfo += "&subject=" + "\"" + order.getProductName() + "\"";
        // 商品详情
        orderInfo += "&body=" + "\"" + order.getProductDes() + "\"";
        // 商品金额
        orderInfo += "&total_fee=" + "\"" + order.getMoney() + "\"";
        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + order.getNotifyurl() + "\"";
        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";
        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";
        //设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";

        return orderInfo;
    }

    /**
     * Runs only when some registered option is checked. It maps mType to order.type and, for
     * external channels, order.style, then calls getOrder. Holdings types leave order.style as it
     * was.
     */
    private void doPay() {
        if (mValidate.isValid()) {
            switch (mType) {
                case 1:
                    order.type = "payToxMoney";
                    getOrder();
                    break;
                case 2:
                    order.type = "payMoney";
                    order.style = "alipay";
                    getOrder();
                    break;
                case 3:
                    order.type = "payMoney";
                    order.style = "wechat";
                    getOrder();
                    break;
                case 4:
                    order.type = "payRed";
                    getOrder();
                    break;
                case 5:
                    order.type = "payMoney";
                    order.style = "jd";
                    getOrder();
                    break;
                case 6:
                    order.type = "payMoney";
                    order.style = "aibei";
                    getOrder();
                    break;
                case 7:
                    order.type = "payWmoney";
                    getOrder();
                    break;
                case 8:
                    order.type = "payMoney";
                    order.style = "huifubao_alipay";
                    getOrder();
                    break;
                case 9:
                    order.type = "payMoney";
                    order.style = "huifubao_wechat";
                    getOrder();
                    break;
                case 10:
                    order.type = "payMoney";
                    order.style = "weifutong";
                    getOrder();
                    break;
            }
        } else {
            // Enables the confirm button again, because Click disabled it before calling doPay.
            ToastUtil.show(R.string.please_choose_payment_method);
            this.mbt_sure.setClickable(true);
        }

    }

    /**
     * Unchecks every channel box except index; -1 clears all five. Each uncheck fires onChecked
     * with false, which the channel cases ignore, so this does not recurse.
     */
    final void handleIsChecked(int index) {
        for (int i = 0; i < 5; i++) {
            if (i != index) {
                mcb_pay[i].setChecked(false);
            }
        }
    }

    // 处理余额选项
    final void handleBlanceIsChecked(int index) {
        // Same as handleIsChecked for the three holdings boxes; -1 clears all three.
        for (int i = 0; i < 3; i++) {
            if (i != index) {
                mcb_select[i].setChecked(false);
            }
        }
    }

    /**
     * Each checked case clears the other groups, sets mType and posts CHANGE_TOTAL_MONEY. The
     * holdings cases also check eligibility and, if it fails, uncheck their own box and toast; the
     * re-entry with false then does nothing.
     */
    private CompoundButton.OnCheckedChangeListener onChecked = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.cb_pay_alipay_select:// 支付宝
                    if (isChecked) {
                        handleIsChecked(0);
                        handleBlanceIsChecked(-1);
                        // The stub boxes may not exist, so each is cleared only when inflated.
                        if(mcb_select1!=null){
                            mcb_select1.setChecked(false);
                        }
                        if(mcb_select2!=null){
                            mcb_select2.setChecked(false);
                        }
                        if(mcb_select3!=null){
                            mcb_select3.setChecked(false);
                        }
                        mType = 2;
                        mHandler.sendEmptyMessage(CHANGE_TOTAL_MONEY);
                    }
                    break;
                case R.id.cb_pay_wechat_select:// 微信
                    if (isChecked) {
                        handleIsChecked(1);
                        handleBlanceIsChecked(-1);
                        if(mcb_select1!=null){
                            mcb_select1.setChecked(false);
                        }
                        if(mcb_select2!=null){
                            mcb_select2.setChecked(false);
                        }
                        if(mcb_select3!=null){
                            mcb_select3.setChecked(false);
                        }
                        mType = 3;
                        mHandler.sendEmptyMessage(CHANGE_TOTAL_MONEY);
                    }
                    break;
                case R.id.cb_pay_other_select:
                    if (isChecked) {
                        handleIsChecked(3);
                        handleBlanceIsChecked(-1);
                        if(mcb_select1!=null){
                            mcb_select1.setChecked(false);
                        }
                        if(mcb_select2!=null){
                            mcb_select2.setChecked(false);
                        }
                        if(mcb_select3!=null){
                            mcb_select3.setChecked(false);
                        }
                        mType = 6;
                        // The two aibei rows share mType 6 and differ only in the method number
                        // passed to AibeiPayManager.
                        mPayMethod = method1;
                        mHandler.sendEmptyMessage(CHANGE_TOTAL_MONEY);
                    }

                    break;
                case R.id.cb_pay_other_select2:
                    if (isChecked) {
                        handleIsChecked(4);
                        handleBlanceIsChecked(-1);
                        if(mcb_select1!=null){
                            mcb_select1.setChecked(false);
                        }
                        if(mcb_select2!=null){
                            mcb_select2.setChecked(false);
                        }
                        if(mcb_select3!=null){
                            mcb_select3.setChecked(false);
                        }
                        mType = 6;
                        mPayMethod = method2;
                        mHandler.sendEmptyMessage(CHANGE_TOTAL_MONEY);
                    }
                    break;
                case R.id.cb_pay_jingdong_select:
                    if (isChecked) {
                        handleIsChecked(2);
                        handleBlanceIsChecked(-1);
                        if(mcb_select1!=null){
                            mcb_select1.setChecked(false);
                        }
                        if(mcb_select2!=null){
                            mcb_select2.setChecked(false);
                        }
                        if(mcb_select3!=null){
                            mcb_select3.setChecked(false);
                        }
                        mType = 5;
                        mHandler.sendEmptyMessage(CHANGE_TOTAL_MONEY);
                    }
                    break;
                // Only toggles the holdings panel; the selection and mType stay unchanged.
                case R.id.cb_pay_blance_select:
                    if (isChecked) {
                        mll_balance2.setVisibility(View.VISIBLE);
                    } else {
                        mll_balance2.setVisibility(View.GONE);
                    }
                    break;
                case R.id.cb_pay_child_select1:// 积分
                    if (isChecked && is_integral) {
                        handleIsChecked(-1);
                        handleBlanceIsChecked(0);
                        if(mcb_select1!=null){
                            mcb_select1.setChecked(false);
                        }
                        if(mcb_select2!=null){
                            mcb_select2.setChecked(false);
                        }
                        if(mcb_select3!=null){
                            mcb_select3.setChecked(false);
                        }
                        mType = 1;
                        mHandler.sendEmptyMessage(CHANGE_TOTAL_MONEY);
                    } else {
                        if(isChecked && !is_integral){
                            mcb_select[0].setChecked(false);
                            ToastUtil.show(R.string.integral_promt);
                        }
                    }
                    break;
                case R.id.cb_pay_child_select2:// 余额
                    if (isChecked && is_money) {
                        handleIsChecked(-1);
                        handleBlanceIsChecked(1);
                        if(mcb_select1!=null){
                            mcb_select1.setChecked(false);
                        }
                        if(mcb_select2!=null){
                            mcb_select2.setChecked(false);
                        }
                        if(mcb_select3!=null){
                            mcb_select3.setChecked(false);
                        }
                        mType = 4;
                        mHandler.sendEmptyMessage(CHANGE_TOTAL_MONEY);
                    } else {
                        if(isChecked && !is_money){
                            mcb_select[1].setChecked(false);
                            ToastUtil.show(R.string.money_promt);
                        }
                    }
                    break;
                case R.id.cb_pay_child_select3:// 可乐币
                    if (isChecked && is_wmoney){
                        handleIsChecked(-1);
                        handleBlanceIsChecked(2);
                        if(mcb_select1!=null){
                            mcb_select1.setChecked(false);
                        }
                        if(mcb_select2!=null){
                            mcb_select2.setChecked(false);
                        }
                        if(mcb_select3!=null){
                            mcb_select3.setChecked(false);
                        }
                        mType = 7;
                        mHandler.sendEmptyMessage(CHANGE_TOTAL_MONEY);
                    }else{
                        if(isChecked && !is_wmoney){
                            mcb_select[2].setChecked(false);
                            ToastUtil.show(R.string.womoney_promt);
                        }
                    }
                    break;
                case R.id.cb_payment_aselect:// 汇付宝:支付宝
                    if (isChecked) {
                        if(mcb_select2!=null){
                            mcb_select2.setChecked(false);
                        }
                        if(mcb_select3!=null){
                            mcb_select3.setChecked(false);
                        }
                        handleIsChecked(-1);
                        handleBlanceIsChecked(-1);
                        // The tag holds the configured method as text; only "22" and "30" change
                        // mType.
                        String tag = (String) buttonView.getTag();
                        if ("22".equalsIgnoreCase(tag)) {
                            mType = 8;
                        } else if ("30".equalsIgnoreCase(tag)) {
                            mType = 9;
                        }
                        mHandler.sendEmptyMessage(CHANGE_TOTAL_MONEY);
                    }
                    break;
                case R.id.cb_payment_wselect:// 汇付宝：微信
                    if (isChecked) {
                        if(mcb_select1!=null){
                            mcb_select1.setChecked(false);
                        }
                        if(mcb_select3!=null){
                            mcb_select3.setChecked(false);
                        }
                        handleIsChecked(-1);
                        handleBlanceIsChecked(-1);
                        String tag = (String) buttonView.getTag();
                        if ("22".equalsIgnoreCase(tag)) {
                            mType = 8;
                        } else if ("30".equalsIgnoreCase(tag)) {
                            mType = 9;
                        }
                        mHandler.sendEmptyMessage(CHANGE_TOTAL_MONEY);
                    }
                    break;
                case R.id.cb_payment_sselect:
                    if (isChecked) {
                        if(mcb_select1!=null){
                            mcb_select1.setChecked(false);
                        }
                        if(mcb_select2!=null){
                            mcb_select2.setChecked(false);
                        }
                        handleIsChecked(-1);
                        handleBlanceIsChecked(-1);
                        mType = 10;
                        mHandler.sendEmptyMessage(CHANGE_TOTAL_MONEY);
                    }
                    break;
            }
        }
    };
    private Person.PersonChangeListener personChange = new Person.PersonChangeListener() {

        @Override
        public void onChange(Person p) {
            updateBlance(p);
        }
    };

    /**
     * Shows raw Person values with their units; the balance strings are displayed unparsed.
     */
    final void updateBlance(Person p) {
        mtv_balance[0].setText("积分：" + p.getScore() + "积分");
        mtv_balance[1].setText("余额：" + p.getRed_money() + "元");
        mtv_balance[2].setText("可乐币：" + p.getWmoney() + "个");
    }

    private com.cysania.cola.api.RequestCallback<String> user_Handler = new com.cysania.cola.api.RequestCallback<String>() {

        @Override
        public void onResult(PageResult page) {
            if (page.status.succeed) {
                try {
                    PersonInfoBean info = new PersonInfoBean();
                    info.fromJson(page.data);
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Order of checks: result code 4128 (huifubao) is tested first whatever the request; then
     * request 200 (jingdong), request 120 (coupon picker), and finally any other request that
     * returns data, which is treated as weifutong.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 4128) {
            Bundle args = data.getExtras();
            String respCode = args.getString("respCode");
            // "01" confirms and "-1" cancels; any other respCode leaves the order as it is.
            if ("01".equals(respCode)) {
                surePayOk(mHeepay.rechargeId, mHeepay.rechargeId, "", order.style);
            } else if ("-1".equals(respCode)) {
                deleteOrder(mHeepay.orderNumber, mHeepay.ygorId);
            }
        } else if (200 == requestCode) {
            // Only 201 confirms. The page's recharge_id is preferred, with jd_id as the fallback
            // when it is empty.
            if (resultCode == 201) {
                Bundle args = data.getExtras();
                String id = args.getString("recharge_id");
                if(!TextUtils.isEmpty(id)){
                	surePayOk(id, id, "","jd");
                }else{
                	surePayOk(jd_id, jd_id, "","jd");
                }
            }
        } else if (120 == requestCode) {
            // The new coupon's id, label, URL and price replace the old ones; the posted update
            // then recomputes the total.
            if (121 == resultCode && null != data) {
                Bundle bundle = data.getExtras();
                mCoupon_id = bundle.getInt("id");
                mCoupon_money = bundle.getString("coupons_content");
                mCoupon_url = bundle.getString("url");
                mCoupon_price = bundle.getInt("coupons_money");
                mHandler.sendEmptyMessage(CHANGE_TOTAL_MONEY);
            }
        //威富通
        }else{
            if(data!=null){
                Bundle args = data.getExtras();
                String status = args.getString("resultCode");
                // "success" in any letter case confirms the mSft order; any other or missing value
                // cancels it.
                if(!TextUtils.isEmpty(status) && status.equalsIgnoreCase("success")){
                    surePayOk(mSft.rechargeId, mSft.rechargeId, "", order.style);
                }else{
                    deleteOrder(mSft.orderNumber, mSft.ygorId);
                }

            }
        }
    }

}
