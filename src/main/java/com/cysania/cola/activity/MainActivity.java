/*
 * Hosts the app's five-tab main screen. Tab buttons map to fragment slots in mFragments, and
 * onTabSelected shows, adds and hides those fragments, while badges and red dots are refreshed
 * from Person on resume and through change listeners. On create it fetches a remote configuration
 * that stores tab styling, payment switches, tips and the API base URL, may offer an update, and
 * retries every 5 seconds on failure. A Handler carries delayed UI work such as reward popups, the
 * win dialog and polling until this activity is on top. Receivers and listeners registered in
 * onCreate are removed in onDestroy, and a flying-image animation moves item images toward the
 * cart tab.
 */
package com.cysania.cola.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.b.a.d.c;
import com.b.a.g.d;
import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.actions.TabBarController;
import com.cysania.cola.adapter.LatestSecAdapter;
import com.cysania.cola.api.ApiRequester;
import com.cysania.cola.api.RequestCallback;
import com.cysania.cola.bean.Person;
import com.cysania.cola.bean.PersonInfoBean;
import com.cysania.cola.bean.Redpacket;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.bean.SecConfigBean;
import com.cysania.cola.bean.SecGuideBean;
import com.cysania.cola.bean.UpdateConfigBean;
import com.cysania.cola.constants.ApiUrls;
import com.cysania.cola.dialog.NewPackagePopup;
import com.cysania.cola.dialog.NewRedDialog;
import com.cysania.cola.dialog.ShareRedEnvelopePopup;
import com.cysania.cola.dialog.WinImageDialog;
import com.cysania.cola.fragment.FindFragment;
import com.cysania.cola.fragment.HomeFirstFragment;
import com.cysania.cola.fragment.MyFragment;
import com.cysania.cola.fragment.OneYuanSecFragment;
import com.cysania.cola.fragment.ShopCartFragment;
import com.cysania.cola.image.BaseRequest;
import com.cysania.cola.image.DeviceUtils;
import com.cysania.cola.image.DisplayUtils;
import com.cysania.cola.image.DrawableUtils;
import com.cysania.cola.image.HttpUtils;
import com.cysania.cola.image.UpdateChecker;
import com.cysania.cola.listener.ShareStatusListener;
import com.cysania.cola.listener.TabBarListener;
import com.cysania.cola.receiver.ConnectionChangeReceiver;
import com.cysania.cola.response.PageResult;
import com.rensafen.common.callback.TabSelectListener;
import com.rensafen.common.util.ActivityStack;
import com.rensafen.common.util.AppUtils;
import com.rensafen.common.util.JsonUtils;
import com.rensafen.common.widget.LoadingDialog;
import com.umeng.a.g;
import com.umeng.socialize.controller.UMSocialService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity implements
		View.OnClickListener, TabBarListener {
	/**
	 * Handler codes: 1 shows a reward popup with only a money value, 2 one with title, content and
	 * type; the handler also uses 1002, 1003 and 1004 as literals.
	 */
	private static final int SHOW_POP_WINDOW = 1;
	private static final int SHOW_POP_WINDOW2 = 2;
	/**
	 * Indexed by tab position (0 home, 1 sec, 2 cart, 3 my, 4 find, as wired in initView), which
	 * differs from the fragment slot passed to onTabSelected.
	 */
	RadioButton[] mTabs = new RadioButton[5];// 用于页面的选择
	/**
	 * Indexed by fragment slot, not tab position; addFragment fills only slots 0, 2, 3, 4 and 8,
	 * so nine entries are needed to reach slot 8.
	 */
	Fragment[] mFragments = new Fragment[9];
	private RadioGroup mrg_group;
	private FragmentManager mFragmentManager;
	TextView mtv_cart;
	private ConnectionChangeReceiver receiver = new ConnectionChangeReceiver();
	private ActivityStack manager = ActivityStack.getInstance();
	/**
	 * Last selected fragment slot; onKeyDown uses it to decide what back does, and it is saved and
	 * restored with the instance state.
	 */
	private int mIndex = 0;
	/**
	 * Static copy of the current fragment slot, set by onTabSelected and read by onResume and
	 * onTabBarChange to pick the highlighted tab.
	 */
	public static int jz = 1;
	public static boolean is_show = true;
	/**
	 * Overwritten by the remote config's default price on each successful getSecConfig.
	 */
	public static String price = "1";
	/**
	 * Set back to true when a fly-to-cart animation ends.
	 */
	public static boolean is_anim = true;
	private ImageView miv_redpoint, miv_redpoint2;
	/**
	 * One new-package dialog reused by updateShowNewPackage and dismissed once getNewPackageInfo
	 * finishes either way.
	 */
	NewRedDialog mDialog;
	Context mContext;
	private final UMSocialService mController = com.umeng.socialize.controller.a_2
			.a("com.umeng.share.wechat");

	/**
	 * Delayed UI work runs here on the main looper; onDestroy removes every pending message, which
	 * also stops the 1003 and 1004 retry loops.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle d = msg.getData();
			switch (msg.what) {
			case SHOW_POP_WINDOW:
				ShareRedEnvelopePopup shareRedEnvelopePopup = new ShareRedEnvelopePopup(
						MainActivity.this);
				shareRedEnvelopePopup.setMoney(d.getString("money"));
				shareRedEnvelopePopup.showPopup();
				break;
			// Both popup cases read their text from the Bundle that showShareRed attaches; this
			// second form hides the unit label.
			case SHOW_POP_WINDOW2:
				ShareRedEnvelopePopup shareRedEnvelopePopup2 = new ShareRedEnvelopePopup(
						MainActivity.this);
				shareRedEnvelopePopup2.setMoney(d.getString("money"));
				shareRedEnvelopePopup2.setTitle(d.getString("title"));
				shareRedEnvelopePopup2.setContent(d.getString("content"));
				shareRedEnvelopePopup2.setType(d.getString("type"));
				shareRedEnvelopePopup2.setYuanVisibility(View.INVISIBLE);
				shareRedEnvelopePopup2.showPopup();
				break;
			// Unlike updateShowWin, this path checks only is_winner > 0 and ignores is_show_win;
			// notifyChange then runs personChange, which refreshes the find red dot.
			case 1002:// 检查中奖
				Person person2 = Person.getCurPerson();
				if (person2.getIs_winner() > 0) {
					try {
						WinImageDialog dialog = new WinImageDialog(mContext);
						if (dialog != null) {
							dialog.show();
						}
						Person.notifyChange(person2);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			// Posted by getSecConfig's failure callback, so a failed config fetch is retried every
			// 5000 ms until one succeeds or the activity is destroyed.
			case 1003:// 获取配置信息
				getSecConfig();
				break;
			// Polls every 300 ms until this activity is the top one, so the new-package dialog
			// never appears beneath another screen; onResume starts the poll for logged-in users.
			case 1004:// 检查新手分享红包
				if (AppUtils.isTopActivity(MainActivity.this,
						MainActivity.class.getName())) {
					updateShowNewPackage();
				} else {
					handler.sendEmptyMessageDelayed(1004, 300);
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Any Person change re-evaluates the find-tab red dot.
	 */
	private Person.PersonChangeListener personChange = new Person.PersonChangeListener() {

		@Override
		public void onChange(Person p) {
			updateFindPoint(p);
		}
	};
	/**
	 * Runs the win check only while this activity is in front.
	 */
	private MyApplication.UmengNotifyListener umengNotify = new MyApplication.UmengNotifyListener() {
		@Override
		public void onNofity(Person msg) {
			if (AppUtils.isTopActivity(MainActivity.this,
					MainActivity.class.getName())) {
				updateShowWin2();
				d.b("前端显示");
			} else {
				d.b("后台隐藏");
			}
		}
	};

	/**
	 * Tip time last received from the remote config, 0 until one arrives; updateFindPoint compares
	 * it with the value saved under "tip_time" to decide whether the find tab has unseen content.
	 */
	Long mtip_time = 0l;
	/**
	 * Fragment slot currently shown; lastFragment keeps the slot shown before the latest switch
	 * and is what getMyTag returns.
	 */
	private int tag = 0;// 标记当前fragment
	private int lastFragment = 0;// 标记上一个fragment

	/**
	 * Time of the first back press; a second press within 2000 ms finishes the activity.
	 */
	private long mExitTime;

	private LoadingDialog mLoadDialog;

	/**
	 * index is a tab position; performClick goes through onClick, so the switch and highlight
	 * happen as for a user tap, and for tab 1 selectIndex chooses the page inside the sec
	 * fragment.
	 */
	private TabSelectListener callBack = new TabSelectListener() {
		public void TabSelect(final int index, int selectIndex) {
			if (!isFinishing()) {
				mTabs[index].performClick();

				if (1 == index) {
					// The performClick above has normally created slot 2 already through
					// onTabSelected(2); the fallback still gives selectPage an instance.
					if (mFragments[2] != null) {
						((OneYuanSecFragment) mFragments[2])
								.selectPage(selectIndex);
					} else {
						mFragments[2] = new OneYuanSecFragment();
						((OneYuanSecFragment) mFragments[2])
								.selectPage(selectIndex);
					}
				}

			}
		}
	};

	TabBarController mHelper;
	/**
	 * Selected-tab text colour from the remote tab config; when empty or null, setTextColor uses
	 * the built-in red.
	 */
	private String select_color;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_main);
		com.umeng.message.PushAgent.a(this).j();
		mContext = this;

		// Lets other screens switch tabs through the shared ActivityStack; onDestroy clears it.
		manager.setTabListener(callBack);
		String mName = MainActivity.class.getSimpleName();
		if (!manager.hasActivity(mName)) {
			manager.addActivity(mName, this);
		}
		// Registered here and unregistered in onDestroy; the pair must stay balanced, because
		// unregisterReceiver throws for a receiver that is not registered.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(receiver, filter);
		// The layout must be set before initView looks up the tabs, and initView must run before
		// getSecConfig because the config callback uses mHelper, which initView creates.
		initView();
		getSecConfig();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// An extra "type" equal to "11", compared ignoring case, opens tab position 3, the My
			// tab.
			String type = bundle.getString("type");
			if ("11".equalsIgnoreCase(type)) {
				mTabs[3].performClick();
			}
		}
		// Both listener registrations here are matched by removals in onDestroy.
		MyApplication.getInstance().addUmengNotifyListener(umengNotify);
		mController.c().p();
		addWXPlatform();
		Person.addPersonChangeListener(personChange);
	}

	ViewGroup anim_mask_layout;

	/**
	 * 初始化主页及获取相关的配置信息
	 * 
	 */
	private void initView() {
		mTabs[0] = (RadioButton) findViewById(R.id.rbt_main_home);
		mTabs[1] = (RadioButton) findViewById(R.id.rbt_main_sec);
		mTabs[2] = (RadioButton) findViewById(R.id.rbt_main_cart);
		mTabs[3] = (RadioButton) findViewById(R.id.rbt_main_my);
		mTabs[4] = (RadioButton) findViewById(R.id.rbt_main_find);

		mrg_group = (RadioGroup) findViewById(R.id.rg_main_menu);

		mtv_cart = (TextView) findViewById(R.id.tv_main_cart_num);
		miv_redpoint = (ImageView) findViewById(R.id.iv_main_red_point);
		miv_redpoint2 = (ImageView) findViewById(R.id.iv_main_red_point2);

		mFragmentManager = getSupportFragmentManager();

		// No click listener is set yet, so this only checks the radio button; the explicit
		// onTabSelected(0) and setTextColor(0) below do the actual selection.
		mTabs[0].performClick();
		mTabs[0].setOnClickListener(this);
		mTabs[1].setOnClickListener(this);
		mTabs[2].setOnClickListener(this);
		mTabs[3].setOnClickListener(this);
		mTabs[4].setOnClickListener(this);
		onTabSelected(0);
		setTextColor(0);

		// The listeners are now set, so this click reaches onClick and switches to the sec
		// fragment in slot 2, matching mIndex.
		if (MyApplication.IS_START_SEC) {
			mIndex = 2;
			mTabs[1].performClick();
		}
		// Created once per activity with this activity as its listener, so styling comes back
		// through onTabBarChange.
		if (mHelper == null) {
			mHelper = new TabBarController();
			mHelper.setListener(this);
		}

		String tab_bar_config = MyApplication.getPreferences().getString(
				"tab_config", null);
		// With no cached config the built-in icons are used; getSecConfig stores an empty string
		// when the server sends none, which also lands here on the next launch.
		if (TextUtils.isEmpty(tab_bar_config)) {
			Drawable homeIcon = MyApplication.sResource
					.getDrawable(R.drawable.rbt_home);
			Drawable secIcon = MyApplication.sResource
					.getDrawable(R.drawable.rbt_sec);
			Drawable cartIcon = MyApplication.sResource
					.getDrawable(R.drawable.rbt_cart);
			Drawable personIcon = MyApplication.sResource
					.getDrawable(R.drawable.rbt_person);
			Drawable findIcon = MyApplication.sResource
					.getDrawable(R.drawable.rbt_find);
			// setCompoundDrawables draws a drawable within its bounds, so each icon gets a 24 dp
			// square first.
			int size = DisplayUtils.dp2px(24.0f);
			homeIcon.setBounds(0, 0, size, size);
			secIcon.setBounds(0, 0, size, size);
			cartIcon.setBounds(0, 0, size, size);
			personIcon.setBounds(0, 0, size, size);
			findIcon.setBounds(0, 0, size, size);

			// Top padding is 10 raw pixels, not dp.
			mTabs[0].setPadding(0, 10, 0, 0);
			mTabs[1].setPadding(0, 10, 0, 0);
			mTabs[2].setPadding(0, 10, 0, 0);
			mTabs[3].setPadding(0, 10, 0, 0);
			mTabs[4].setPadding(0, 10, 0, 0);

			mTabs[0].setCompoundDrawables(null, homeIcon, null, null);
			mTabs[1].setCompoundDrawables(null, secIcon, null, null);
			mTabs[2].setCompoundDrawables(null, cartIcon, null, null);
			mTabs[3].setCompoundDrawables(null, personIcon, null, null);
			mTabs[4].setCompoundDrawables(null, findIcon, null, null);
		} else {
			try {
				mHelper.loadConfig(tab_bar_config);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 更新红点提示
	 * 
	 */
	public void updateRedPoint() {
		Person person = Person.getCurPerson();
		int type_red = person.getIs_winner();
		int type_sun = person.getIs_show_fail_sun();
		// The My-tab dot hides only when every source is clear: is_winner exactly 0, no fail-sun
		// count above 0, and no comment, score or suggestion flag; a negative is_winner still
		// shows it.
		if (type_red == 0 && type_sun <= 0 && !person.isIs_comment()
				&& !person.isIs_show_score() && !person.isIs_suggest()) {
			miv_redpoint.setVisibility(View.GONE);
		} else {
			miv_redpoint.setVisibility(View.VISIBLE);
		}

		int num = person.getNum_cart();
		// The cart badge hides at zero or below, otherwise it shows the count, e.g. 3 shows "3".
		if (num <= 0) {
			mtv_cart.setVisibility(View.GONE);
		} else {
			mtv_cart.setText(String.valueOf(num));
			mtv_cart.setVisibility(View.VISIBLE);
		}
	}

	private void updateFindPoint(Person person) {
		// A positive is_show_find always shows the dot; otherwise the tip-time comparison decides.
		if (person.getIs_show_find() > 0) {
			miv_redpoint2.setVisibility(View.VISIBLE);
		} else {
			miv_redpoint2.setVisibility(View.GONE);
			updateFindPoint(mtip_time);
		}
	}

	/**
	 * Shows the dot when a newer tip time than the saved one exists, and 0 means the find tab was
	 * opened, so the known mtip_time is saved as seen. Example: saved 400, config sends 500,
	 * updateFindPoint(500) shows the dot; opening find calls updateFindPoint(0), saves 500 and
	 * hides it since 0 > 400 fails; a later config with 500 again finds 500 > 500 false.
	 */
	private void updateFindPoint(Long tip_time) {
		SharedPreferences sp = this.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		Long pre_time = sp.getLong("tip_time", 0l);
		// pre_time was read before this write, so the comparison below still uses the old saved
		// value, and a tip_time of 0 never exceeds it.
		if (0l == tip_time && 0l != mtip_time) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong("tip_time", mtip_time);
			editor.commit();
		}
		// Logged-in users also see the dot while is_show_find is positive.
		if (Person.isLogin()) {
			if (Person.getCurPerson().getIs_show_find() > 0 || tip_time > pre_time) {
				miv_redpoint2.setVisibility(View.VISIBLE);
			} else {
				miv_redpoint2.setVisibility(View.GONE);
			}
		} else {
			if (tip_time > pre_time)
				miv_redpoint2.setVisibility(View.VISIBLE);
			else
				miv_redpoint2.setVisibility(View.GONE);

		}
	}

	final void updateShowNewPackage() {
		Person p = Person.getCurPerson();
		SharedPreferences sp = getSharedPreferences("Users",
				Context.MODE_PRIVATE);
		boolean is_show = sp.getBoolean("is_show_share", false);
		// Shows the mode-2 dialog only when the person's flag is set and "is_show_share" is not
		// stored as true; the flag is cleared either way, so the check fires once per setting.
		// Title and amount are the values getSecConfig saved for the first-launch dialog, and a
		// successful share leads to showNewPackage.
		if (p.isNew_share_redpackage_config()) {
			if (!is_show) {
				if (mDialog == null) {
					mDialog = new NewRedDialog(this);
				}
				mDialog.setMode(2);
				SharedPreferences preferences = MyApplication
						.getPreferences();
				String title = preferences.getString("new_title",
						null);
				String info = preferences.getString("new_info", null);
				mDialog.setTitle(title);
				mDialog.setAmount(info);
				mDialog.setListener(showNewPackage);
				mDialog.showAndShare();
			}
			p.setNew_share_redpackage_config(false);
		}

	}

	/**
	 * 显示中奖信息
	 * 
	 */
	private void updateShowWin() {
		Person person = Person.getCurPerson();
		int type_win = person.getIs_winner();
		// Does nothing when is_winner is 0; otherwise the dialog shows only for a positive
		// is_winner with is_show_win set, followed by a Person change notification.
		if (type_win == 0) {
			return;
		}

		if (type_win > 0 && person.isIs_show_win()) {
			WinImageDialog dialog = new WinImageDialog(mContext);
			if (dialog != null) {
				dialog.show();
			}
			Person.notifyChange(person);
		}
	}

	/**
	 * Goes through the handler so the dialog is built in handleMessage on the main looper,
	 * whatever thread calls this.
	 */
	final void updateShowWin2() {
		handler.sendEmptyMessage(1002);
	}

	public void updateCartPoint(Person person) {
		// Same badge rule as in updateRedPoint.
		int num = person.getNum_cart();
		if (num <= 0) {
			mtv_cart.setVisibility(View.GONE);
		} else {
			mtv_cart.setText(String.valueOf(num));
			mtv_cart.setVisibility(View.VISIBLE);
		}
	}

	public void selectSec() {
		// Tab position 1 switches to slot 2, and the page inside is reset to the first.
		mTabs[1].performClick();
		if (mFragments[2] != null) {
			((OneYuanSecFragment) mFragments[2]).selectPage(0);
		}
	}

	public void selectMy() {
		mTabs[3].performClick();
	}

	/**
	 * Sends the installed version name and code; on success it writes the config into three
	 * preference stores and several statics, and on failure reschedules itself through message
	 * 1003.
	 */
	public void getSecConfig() {
		Map<String, Object> params = new HashMap<String, Object>();

		String versionName = DeviceUtils.getAppVersionName();
		int versionCode = DeviceUtils.getAppVersionCode();
		params.put("versionName", versionName);
		params.put("versionCode", versionCode);
		HttpUtils.get(ApiUrls.configureUrl, params, 0,
				new BaseRequest<String>() {
					@Override
					public void onResult(ResponseBean resp) {
						if (resp.getStatus().isSucceed()) {
							SecConfigBean bean = JsonUtils.jsonToObject(
									resp.getData(), SecConfigBean.class);
							MyApplication.is_x5 = bean.isIs_x5();
							String tab_bar_config = bean.getTab_bar_config();
							SharedPreferences.Editor editor = MyApplication.getPreferences()
									.edit();
							// An empty string is written when the tab config is absent, so the
							// next launch falls back to built-in icons in initView.
							if (!TextUtils.isEmpty(tab_bar_config)) {
								editor.putString("tab_config",
										tab_bar_config);
								try {
									mHelper.loadConfig(tab_bar_config);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								editor.putString("tab_config", "");
							}
							editor.commit();

							// The system config carries update information, handled by doUpdate.
							String system_config = bean.getSystem_config();
							if (!TextUtils.isEmpty(system_config)) {
								doUpdate(system_config);
							}

							price = bean.getDefaultPrice();
							String api_url = bean.getApi_url();
							// Replacing baseUrl redirects later requests built from it; a URL
							// containing "dev" also raises a toast.
							if (!TextUtils.isEmpty(api_url)) {
								ApiUrls.baseUrl = api_url;
								if (api_url.contains("dev")) {
									ToastUtil.showToast(R.string.dev_promt);
								}
							}

							String guide_config = bean.getGuide_config();
							// Guide values go into the "Users" preferences; a parse error only
							// skips them.
							if (!TextUtils.isEmpty(guide_config)) {
								try {
									SecGuideBean guideBean = new SecGuideBean();
									guideBean.fromJson(guide_config);
									SharedPreferences userConfig = getSharedPreferences(
											"Users",
											MODE_PRIVATE);
									SharedPreferences.Editor edit = userConfig.edit();
									edit.putBoolean("is_show",
											guideBean.is_show);
									edit.putString("guide_img1",
											guideBean.guide_img1);
									edit.putString("guide_img2",
											guideBean.guide_img2);
									edit.commit();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							String tips_config = bean.getTips_config();
							String pay_remarks = bean.getPay_remarks();
							String pay_tips = bean.getPay_tips();

							SharedPreferences config = getSharedPreferences(
									"config", MODE_PRIVATE);
							SharedPreferences.Editor edit = config.edit();
							// Payment and recharge switches and tips are written only when
							// tips_config is non-empty, otherwise previously saved values stay;
							// every key in "config" goes out in the single commit below.
							if (!TextUtils.isEmpty(tips_config)) {
								edit.putString("pay_tips", pay_tips);
								edit.putString("info", tips_config);
								edit.putString("recharge_tips",
										bean.getRecharge_tips_config());
								edit.putBoolean("alipay",
										bean.isIs_show_alipay());
								edit.putBoolean("wechat",
										bean.isIs_show_wechat());
								edit.putBoolean("jd",
										bean.isIs_show_jd());
								edit.putBoolean("aibei",
										bean.isIs_show_aibei_alipay());
								edit.putBoolean("aibei2",
										bean.isIs_show_aibei_wechat());
								edit.putBoolean("heepay1",
										bean.isIs_show_huifubao_alipay());
								edit.putBoolean("heepay2",
										bean.isIs_show_huifubao_wechat());
								edit.putBoolean("weifutong",
										bean.isIs_show_weifutong());
								edit.putBoolean("recharge_alipay",
										bean.isIs_show_recharge_alipay());
								edit.putBoolean("recharge_wechat",
										bean.isIs_show_recharge_wechat());
								edit.putBoolean("recharge_jd",
										bean.isIs_show_recharge_jd());
								edit.putBoolean("recharge_aibei",
										bean.isIs_show_recharge_aibei_alipay());
								edit.putBoolean("recharge_aibei2",
										bean.isIs_show_recharge_aibei_wechat());
								edit.putBoolean("recharge_heepay1",
										bean.isIs_show_recharge_huifubao_alipay());
								edit.putBoolean("recharge_heepay2",
										bean.isIs_show_recharge_huifubao_wechat());
								edit.putBoolean(
										"recharge_weifutong",
										bean.isIs_show_recharge_weifutong());
								edit.putString("pay_remarks",
										pay_remarks);
							}
							String score_url = bean.getGet_score_url();
							if (!TextUtils.isEmpty(score_url)) {
								edit.putString("score_url",
										score_url);
							}

							// Written on every successful fetch, unlike the conditional keys
							// around it.
							edit.putBoolean("is_show_hot",
									bean.isIs_show_hot());

							String invite_tip = bean.getInvite_tip();
							if (!TextUtils.isEmpty(invite_tip)) {
								edit.putString("invite_tip",
										invite_tip);
							}

							String ucenter_invite_tip = bean
									.getUcenter_invite_tip();
							if (!TextUtils.isEmpty(ucenter_invite_tip)) {
								edit.putString("ucenter_invite_tip",
										ucenter_invite_tip);
							}

							edit.commit();

							String tipTime = bean.getTip_time();
							// A tip time that does not parse as a long is ignored, leaving
							// mtip_time unchanged.
							if (!TextUtils.isEmpty(tipTime)) {
								try {
									Long time = Long.valueOf(tipTime);
									mtip_time = time;
									updateFindPoint(mtip_time);
								} catch (Exception e) {
								}
							}

							boolean is_show_new = bean
									.isIs_show_share_redpackage();
							// The mode-1 dialog needs the server switch, a passing first-show
							// check, no logged-in user, and the activity between onStart and
							// onStop; the saved title and info later feed the mode-2 dialog in
							// updateShowNewPackage.
							if (is_show_new) {
								boolean isFirstLaunch = AppUtils
										.isFirstShow(MainActivity.this);
								if (isFirstLaunch) {
									if (!Person.isLogin() && isRunning) {
										String new_title = bean
												.getShare_redpackage_money_title();
										String new_info = bean
												.getShare_redpackage_money_info();
										SharedPreferences preferences = MyApplication
												.getPreferences();
										SharedPreferences.Editor edit2 = preferences.edit();
										edit2.putString("new_title",
												new_title);
										edit2.putString("new_info",
												new_info);
										edit2.commit();

										NewRedDialog dialog = new NewRedDialog(
												MainActivity.this);
										dialog.setMode(1);
										dialog.setTitle(new_title);
										dialog.setAmount(new_info);
										dialog.show();
									}
								}
							}
						}
					}

					@Override
					public void onFailure(c error, String msg) {
						// Retries after 5000 ms through message 1003.
						handler.sendEmptyMessageDelayed(1003, 5000);
					}
				});
	}

	/**
	 * A positive versionCode is compared with the installed one: server 12 against installed 10
	 * shows the dialog and sets isUpdate, 10 against 10 clears it. A code of 0 or below always
	 * shows the timed dialog using now_time, and any parse or dialog error clears isUpdate.
	 */
	final void doUpdate(String result) {
		try {
			UpdateConfigBean bean = new UpdateConfigBean();
			bean.fromJson(result);
			UpdateChecker checker = new UpdateChecker(this);
			int newVerCode = bean.versionCode;
			if (newVerCode > 0) {
				if (newVerCode > DeviceUtils.getAppVersionCode()) {
					checker.showUpdateDialog(bean.version, bean.upgrade_url,
							bean.is_update, bean.update_content);
					MyApplication.isUpdate = true;
				} else {
					MyApplication.isUpdate = false;
				}
			} else {
				checker.showUpdateDialogWithTimeout(bean.version,
						bean.upgrade_url, bean.is_update, bean.update_content,
						bean.now_time);
				MyApplication.isUpdate = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyApplication.isUpdate = false;
		}

	}

	/**
	 * index is a fragment slot (0, 2, 3, 4 or 8), not a tab position; it records the previous
	 * slot, adds the target fragment on first use or shows it, hides the previous one, then
	 * commits.
	 */
	public void onTabSelected(int index) {
		lastFragment = tag;
		jz = index;
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		Fragment mCurrentFragment = mFragments[index];// 当前显示的fragment

		// Leaving the cart slot uploads it and exits edit mode, only when logged in and this
		// activity is on top; this also runs when slot 3 is selected again.
		if (3 == lastFragment) {
			if ((mFragments[lastFragment] != null)
					&& Person.isLogin()
					&& AppUtils.isTopActivity(MainActivity.this,
							MainActivity.class.getName())) {
				((ShopCartFragment) mFragments[lastFragment])
						.uploadCart();
				((ShopCartFragment) mFragments[lastFragment]).exitEditMode();
			}
		}

		if (mCurrentFragment != null) {
			if (mCurrentFragment.isAdded()) {
				ft.show(mCurrentFragment);
			} else {
				if (!mCurrentFragment.isAdded()) {
					addFragment(index);
					ft.add(R.id.rl_main_body, mFragments[index]);
				}
			}
		} else {
			addFragment(index);
			Fragment currentFragment = mFragments[index];
			if (!currentFragment.isAdded()) {
				ft.add(R.id.rl_main_body, currentFragment);
			} else {
				if (currentFragment.isAdded()) {
					ft.show(currentFragment);
				}
			}
		}
		// Skips hiding when the same slot is reselected, otherwise the fragment just shown would
		// be hidden in the same transaction.
		if (mFragments[tag] != null) {
			if (mFragments[tag].isAdded() && tag != index) {
				ft.hide(mFragments[tag]);
			}
		}
		tag = index;
		ft.commit();
		// Runs the transaction now, so the next tab switch sees this fragment added and hides it.
		mFragmentManager.executePendingTransactions();
		// 未登录时刷新离线购物车

		if (mFragments[3] != null && !Person.isLogin()
				&& MyApplication.is_offline_cart) {
			((ShopCartFragment) mFragments[3]).refreshCart();
			((ShopCartFragment) mFragments[3]).exitEditMode();
		}
		mIndex = index;
	}

	/**
	 * Returns the slot shown before the latest switch, not the current one.
	 */
	public int getMyTag() {
		return lastFragment;
	}

	/**
	 * Creates a fragment only for an empty slot and only for slots 0, 2, 3, 4 and 8; other slots
	 * stay null.
	 */
	private void addFragment(int costType) {
		if (mFragments[costType] == null) {
			switch (costType) {
			case 0:
				mFragments[costType] = new HomeFirstFragment();
				break;
			case 2:
				mFragments[costType] = new OneYuanSecFragment();
				break;
			case 3:
				mFragments[costType] = new ShopCartFragment();
				break;
			case 4:
				mFragments[costType] = new MyFragment();
				break;
			case 8:
				FindFragment fragment = new FindFragment();
				mFragments[costType] = fragment;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * id is a tab position; every tab is reset to gray, then the chosen tab takes select_color or
	 * the built-in red, and Color.parseColor throws IllegalArgumentException on an unparsable
	 * string.
	 */
	private void setTextColor(int id) {
		for (int i = 0, l = mTabs.length; i < l; ++i) {
			mTabs[i].setTextColor(MyApplication.sResource
					.getColor(R.color.my_lightgray3));
		}
		if (TextUtils.isEmpty(select_color))
			mTabs[id].setTextColor(MyApplication.sResource
					.getColor(R.color.tab_red1));
		else {
			mTabs[id].setTextColor(Color.parseColor(select_color));
		}
	}

	public void onClick(View v) {
		// Each case maps a tab id to a fragment slot and a tab position: home 0/0, sec 2/1, cart
		// 3/2, my 4/3, find 8/4.
		switch (v.getId()) {
		case R.id.rbt_main_home:
			onTabSelected(0);
			setTextColor(0);
			break;
		case R.id.rbt_main_sec:
			onTabSelected(2);
			setTextColor(1);
			break;
		case R.id.rbt_main_find:
			onTabSelected(8);
			setTextColor(4);
			// Opening the find tab marks the current tip time as seen.
			updateFindPoint(0l);
			break;
		case R.id.rbt_main_cart:
			onTabSelected(3);
			setTextColor(2);
			// Runs after the switch, so the cart fragment exists before its cart is requested.
			if ((mFragments[3] != null) && Person.isLogin()) {
				Person p = Person.getCurPerson();
				((ShopCartFragment) mFragments[3]).requestCart(p);
			}
			break;

		case R.id.rbt_main_my:
			// Info refresh is started before the switch; its result arrives in user_Handler.
			if (Person.getCurPerson().islogin()) {
				ApiRequester.refreshInfo(user_Handler);
			}
			onTabSelected(4);
			setTextColor(3);
			break;
		}
	}

	/**
	 * Successful responses are parsed with PersonInfoBean.fromJson; the bean itself is not kept
	 * and parse errors are ignored.
	 */
	private RequestCallback<String> user_Handler = new RequestCallback<String>() {

		@Override
		public void onResult(PageResult result) {
			if (result.status.succeed) {
				try {
					new PersonInfoBean().fromJson(result.data);
				} catch (Exception e) {
				}
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 两秒以内按返回退出
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {

			// Back is consumed in every branch. Slots 5 to 7 return home; on the cart slot with
			// is_shop_edit false, back exits edit mode and sets the flag; otherwise two presses
			// within 2000 ms exit, e.g. a press at t shows the toast, at t+1500 finishes, at
			// t+2500 would toast again and restart the window.
			if (mIndex > 4 && mIndex < 8) {
				onTabSelected(0);
			} else if (3 == mIndex && !MyApplication.is_shop_edit) {
				((ShopCartFragment) mFragments[3]).exitEditMode();
				MyApplication.is_shop_edit = true;
			} else {
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					ToastUtil.showToast(R.string.exit_cola);
					mExitTime = System.currentTimeMillis();
				} else {
					// Static flags are reset before finishing so a later start does not jump to
					// the sec tab or keep share state.
					MyApplication.is_show_share = false;
					MyApplication.IS_START_SEC = false;
					finish();
				}
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Undoes onCreate: the receiver, pending handler messages, the stack's tab listener and
		// both listeners.
		unregisterReceiver(receiver);
		setContentView(R.layout.activity_null);
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}

		if (null != manager) {
			manager.setTabListener(null);
			String mName = MainActivity.class.getSimpleName();
			manager.finishActivity(mName);
		}

		Person.removePersonChangeListener(personChange);
		MyApplication.getInstance().removeUmengNotifyListener(umengNotify);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only mIndex is kept across recreation, restored under the same key in
		// onRestoreInstanceState.
		outState.putInt("index", mIndex);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		mIndex = savedInstanceState.getInt("index");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Logged-in users start the 1004 poll and, when the My slot 4 is current, get fresh info;
		// then the cart badge, My dot, win dialog and pending reward popups are refreshed for
		// everyone.
		if (Person.isLogin()) {
			handler.sendEmptyMessage(1004);

			if (4 == jz) {
				ApiRequester.refreshInfo(user_Handler);
			}
		}
		updateCartPoint(Person.getCurPerson());
		updateRedPoint();
		updateShowWin();
		showShareRed();
		g.b(this);
	}

	public void onPause() {
		super.onPause();
		g.a(this);
	}

	/**
	 * Adapters get this through getHolderClickListener to start the fly-to-cart animation from a
	 * tapped item.
	 */
	private LatestSecAdapter.SecHolderClickListener mHolderClickListener = new LatestSecAdapter.SecHolderClickListener() {
		@Override
		public void onHolderClick(Drawable drawable, int[] start_location,
				LinearLayout cart) {
			setTranslateAnim(drawable, start_location, cart);
		}
	};

	public LatestSecAdapter.SecHolderClickListener getHolderClickListener() {
		return mHolderClickListener;
	}

	private ViewGroup createAnimLayout() {
		// A full-window transparent layer is added to the decor view once and reused, so the
		// flying image can cross tab and fragment bounds.
		ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		animLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		animLayout.setId(Integer.MAX_VALUE);
		animLayout
				.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	private View addViewToAnimLayout(final ViewGroup parent, final View view,
			int[] location) {
		// The caller has already attached the view; the margins place it at the given window
		// location.
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	final void setTranslateAnim(Drawable drawable, int[] start_location,
			final LinearLayout cart) {
		// A new image is created per call, so several flights can run at once on the shared layer.
		final ImageView maskImage = new ImageView(this);
		if (anim_mask_layout == null) {
			anim_mask_layout = createAnimLayout();
		}
		maskImage.setBackgroundDrawable(drawable);
		anim_mask_layout.addView(maskImage);
		final View view = addViewToAnimLayout(anim_mask_layout, maskImage,
				start_location);

		view.setAlpha(0.9f);
		int[] end_location = new int[2];
		mTabs[2].getLocationInWindow(end_location);
		// Example: start (100, 300) and cart tab at (400, 1800) give endX 350 and endY 1500; the
		// 50 px shifts the target right of the tab's left edge.
		int endX = end_location[0] - start_location[0] + 50;
		int endY = end_location[1] - start_location[1];

		// Horizontal motion is linear and vertical accelerates; AnimationSet(false) keeps each
		// child's interpolator, so the image falls in a curve while shrinking to 10 percent.
		TranslateAnimation translateAnimationX = new TranslateAnimation(0f,
				endX, 0f, 0f);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0f, 0f,
				0f, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);

		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.1f, 1.0f,
				0.1f);
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(scaleAnimation);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		// The 800 ms set on the AnimationSet applies to all three children.
		set.setDuration(800);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				maskImage.setVisibility(View.VISIBLE);
				// The cart view stays unclickable during the flight and is re-enabled when it
				// ends.
				cart.setClickable(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				maskImage.setVisibility(View.GONE);
				// Removes the image and refreshes the badge with the current cart count once it
				// lands.
				anim_mask_layout.removeView(view);
				Person p = Person.getCurPerson();
				if (p.getNum_cart() > 0) {
					mtv_cart.setText(String.valueOf(p.getNum_cart()));
					mtv_cart.setVisibility(View.VISIBLE);
				} else {
					mtv_cart.setVisibility(View.GONE);
				}
				cart.setClickable(true);
				is_anim = true;
			}
		});
		view.startAnimation(set);
	}

	public void closeDlg() {
		// Closes the shared loading dialog only if it exists, is showing and the activity is not
		// finishing.
		if (mLoadDialog != null) {
			if (!MainActivity.this.isFinishing()) {
				if (mLoadDialog.isShowing()) {
					mLoadDialog.dismiss();
				}
			}
		}
	}

	public void createDlg() {
		if (MainActivity.this != null) {
			if (!MainActivity.this.isFinishing()) {

				// One lazily created, non-cancelable loading dialog, shown only if not already
				// showing.
				if (mLoadDialog == null)
					mLoadDialog = new LoadingDialog(MainActivity.this);

				if (!mLoadDialog.isShowing()) {
					mLoadDialog.setCancelable(false);
					mLoadDialog.show();
				}
			}
		}
	}

	/**
	 * True only between onStart and onStop; getSecConfig reads it before showing the first-launch
	 * dialog.
	 */
	boolean isRunning = false;

	/**
	 * Called by the new-package dialog after sharing: shows the loading dialog and requests the
	 * reward.
	 */
	private ShareStatusListener showNewPackage = new ShareStatusListener() {
		@Override
		public void showNewPackage() {
			createDlg();
			getNewPackageInfo();
		}

		@Override
		public void shareFail() {
		}
	};

	/**
	 * Sends uid and sid in a nested "session" map. Success shows a centred popup from title,
	 * content, money and unit, with optString giving "" for missing keys; a failed status toasts
	 * its error. Every outcome closes the loading dialog and dismisses mDialog.
	 */
	public void getNewPackageInfo() {
		Person person = Person.getCurPerson();
		Map<String, Object> params = new HashMap<String, Object>();

		Map<String, Object> session = new HashMap<String, Object>();
		session.put("uid", person.getUid());
		session.put("sid", person.getSid());
		params.put("session", session);

		HttpUtils.post(ApiUrls.getShareRedpackageUrl, params,
				new BaseRequest<String>() {
					@Override
					public void onResult(ResponseBean resp) {
						closeDlg();

						if (resp.getStatus().isSucceed()) {
							try {
								JSONObject object = new JSONObject(
										resp.getData());
								String title = object.optString("title");
								String content = object.optString("content");
								String money = object.optString("money");
								String unit = object.optString("unit");

								NewPackagePopup popup = new NewPackagePopup(
										MainActivity.this);
								popup.setMoney(money);
								popup.setTitle(title);
								popup.setContent(content);
								popup.setYuan(unit);
								popup.showAtCenter();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							ToastUtil.showToast(resp.getStatus().getErrorDesc());
						}
						if (mDialog != null) {
							mDialog.dismiss();
						}
					}

					@Override
					public void onFailure(c error, String msg) {
						closeDlg();

						if (mDialog != null) {
							mDialog.dismiss();
						}

					}
				});
	}

	/**
	 * Only for logged-in users; each popup is posted with a 1000 ms delay and its flag is cleared
	 * at once, so a reward shows once even if onResume runs again.
	 */
	private void showShareRed() {
		Person person = Person.getCurPerson();
		if (person.islogin()) {
			if (person.isIs_weired()) {
				Message msg = new Message();
				Bundle d = new Bundle();
				d.putString("money", person.getWeired_money());
				msg.setData(d);
				msg.what = SHOW_POP_WINDOW;
				handler.sendMessageDelayed(msg, 1000);
				person.setIs_weired(false);
			}
			Redpacket redpacket = person.getRedpacket();
			// A red packet also clears is_show and fires its callback URL with a GET whose
			// response is ignored.
			if (redpacket != null && redpacket.status) {
				is_show = false;
				Message msg = new Message();
				Bundle d = new Bundle();
				d.putString("money", redpacket.money);
				d.putString("title", redpacket.title);
				d.putString("content", redpacket.content);
				d.putString("type", redpacket.type);
				msg.setData(d);
				msg.what = SHOW_POP_WINDOW2;
				handler.sendMessageDelayed(msg, 1000);
				redpacket.setIs_Status(false);
				String callback_url = redpacket.callback_url;
				if (!TextUtils.isEmpty(callback_url)) {
					HttpUtils.get(callback_url, null,
							new BaseRequest<String>() {

								@Override
								public void onResult(ResponseBean resp) {
								}
							});
				}
			}
		}

	}

	private void addWXPlatform() {
		com.umeng.socialize.weixin.a.a_2 wxHandler = new com.umeng.socialize.weixin.a.a_2(
				mContext, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		wxHandler.a(false);
		wxHandler.i();

		com.umeng.socialize.weixin.a.a_2 wxCircleHandler = new com.umeng.socialize.weixin.a.a_2(
				mContext, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		wxCircleHandler.d(true);
		wxCircleHandler.a(false);
		wxCircleHandler.i();
	}

	@Override
	protected void onStart() {
		super.onStart();
		isRunning = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		isRunning = false;
	}

	@Override
	public void onTabBarChange(String background_color, String select_color,
			ArrayList<String> icons) {
		// The background changes only for a non-empty colour, but select_color is stored even when
		// empty, making setTextColor fall back to red.
		if (!TextUtils.isEmpty(background_color)) {
			mrg_group.setBackgroundColor(Color.parseColor(background_color));
		}
		this.select_color = select_color;
		// Icons come from mHelper.tabIcons: five normal then five checked, ordered home, sec,
		// find, cart, my; so cart at position 2 uses entries 3 and 8, find at 4 uses 2 and 7, and
		// fewer than ten entries leave icons unchanged.
		ArrayList<String> tabIcons = mHelper.tabIcons;
		// 需要 5 个普通图标和 5 个选中图标
		if (tabIcons.size() >= 10) {
			DrawableUtils.applyCheckedIcon(mTabs[0], tabIcons.get(0),
					tabIcons.get(5));
			DrawableUtils.applyCheckedIcon(mTabs[1], tabIcons.get(1),
					tabIcons.get(6));
			DrawableUtils.applyCheckedIcon(mTabs[2], tabIcons.get(3),
					tabIcons.get(8));
			DrawableUtils.applyCheckedIcon(mTabs[3], tabIcons.get(4),
					tabIcons.get(9));
			DrawableUtils.applyCheckedIcon(mTabs[4], tabIcons.get(2),
					tabIcons.get(7));
		}
		// jz holds the fragment index set by onTabSelected; setTextColor takes the tab position.
		int[] fragments = { 0, 2, 3, 4, 8 };
		// E.g. jz 8 matches i 4, highlighting the find tab; a slot with no match leaves the
		// colours as they are.
		for (int i = 0; i < fragments.length; i++) {
			if (fragments[i] == jz) {
				setTextColor(i);
			}
		}
	}
}
