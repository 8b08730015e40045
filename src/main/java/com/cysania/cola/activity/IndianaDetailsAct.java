/*
 * Shows one round's detail screen: the product image and title, a status label, the recorded
 * numbers in a web page, and a link to the round currently running. setView reads id, uid and
 * nickname from the launching intent and requests the detail. The response callback passes the
 * data to an IndianaController registered with this activity as its callback; onIndiana,
 * onAnnounced and onFinish each inflate their own view stub once and fill it. The stub fields
 * double as state, since a non-null stub means that phase's views exist. While only the
 * in-progress stub is inflated, a handler message re-requests the detail every five seconds, and
 * the end of the countdown triggers one quick refresh.
 */
package com.cysania.cola.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cysania.cola.BaseActivity;
import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.actions.IndianaController;
import com.cysania.cola.api.ApiRequester;
import com.cysania.cola.api.RequestCallback;
import com.cysania.cola.bean.Person;
import com.cysania.cola.response.PageResult;
import com.cysania.cola.response.YungouDetail;
import com.rensafen.common.callback.FinishCallback;
import com.rensafen.common.widget.AnnouncedTimerView;
import com.rensafen.common.util.AppUtils;
import com.rensafen.common.util.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 中奖信息
 */
public class IndianaDetailsAct extends BaseActivity
		implements IndianaController.IndianaCallback {

	/**
	 * The generated binder fills these twelve fields during initView. The stub fields below are
	 * looked up by hand when each phase first appears.
	 */
	@Bind(R.id.rl_indiana_content)
	RelativeLayout mrl_content;// 布局容器
	@Bind(R.id.wv_indiana_content)
	WebView mwv_content;// 中奖记录
	@Bind(R.id.ll_indiana_next)
	LinearLayout mll_next;// 下一期
	@Bind(R.id.tv_indiana_status)
	TextView mtv_status;// 夺宝状态
	@Bind(R.id.bt_indiana_go)
	Button mbt_next;// 火热进行中
	@Bind(R.id.tv_indiana_promt)
	TextView mtv_indiana_promt;
	@Bind(R.id.tv_content_promt)
	TextView mtv_promt;
	@Bind(R.id.tv_indiana_next)
	TextView mtv_next;// 火热进行中
	@Bind(R.id.iv_indiana_img)
	ImageView miv_img;
	@Bind(R.id.tv_indiana_title)
	TextView mtv_title;
	@Bind(R.id.iv_content_animation)
	ProgressBar miv_animation;// 动画
	@Bind(R.id.ll_content_refresh)
	LinearLayout mll_refresh;// 重新加载

	/**
	 * Null until onIndiana inflates it. The refresh checks treat non-null as proof that the
	 * in-progress phase has been shown.
	 */
	ViewStub mvs_indiana;// 夺宝中
	ProgressBar mpb_progress;
	TextView mtv_total;
	TextView mtv_join;
	TextView mtv_leave;
	TextView mtv_involved;
	TextView mtv_total2;
	TextView mtv_leave2;

	/**
	 * Null until onAnnounced inflates it. Once it is set, none of the five-second reschedules
	 * fire, and only the countdown's end requests a refresh.
	 */
	ViewStub mvs_announced;// 即将揭晓
	TextView mtv_date;

	/**
	 * Null until onFinish first inflates it, so later finished responses reuse the same views.
	 */
	ViewStub mvs_finish;// 已揭晓
	TextView mtv_current_join;
	TextView mtv_winner;
	ImageView miv_level;
	TextView mtv_num;
	TextView mtv_time;

	AnnouncedTimerView mmv_countdown;

	/**
	 * Created in setView with sec_bg and used for the product image; mBitmapUtils2 is created with
	 * v and shows the winner's level icon.
	 */
	private ImageLoader mBitmapUtils;
	private ImageLoader mBitmapUtils2;
	/**
	 * Last image URL shown, so initInfo reloads the image only when a response carries a different
	 * one.
	 */
	private String mUrl;
	/**
	 * Holds either the viewed user's nickname or the marker "您" when the records belong to the
	 * current user. setIndianaPromt acts only in the second case.
	 */
	private String mNickname;

	String mId;
	/**
	 * Empty means the current user. A non-empty uid from the intent replaces it, and the value is
	 * sent with every detail request.
	 */
	String mUid = "";

	/**
	 * Last record list handed to the web view. It is compared case-insensitively so that polling
	 * does not reload the page when nothing changed.
	 */
	private String mRecord;
	IndianaController mIndiana;

	/**
	 * Message code for re-requesting the detail, used both for the five-second poll and for the
	 * quick refresh after the countdown.
	 */
	private final int GO_REFRESH = 10025;

	/**
	 * Id of the running round from the last response, opened by the bt_indiana_go button. It stays
	 * null until a response reports one.
	 */
	private String next_id;

	/**
	 * Created while the activity is constructed, so it posts to the main thread's queue. Each
	 * GO_REFRESH repeats the request setView made, and the response returns through mHandler and
	 * the controller, which can schedule the next one.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// 刷新
				case GO_REFRESH :
					// Skipped when no id arrived; in that case no response comes back to
					// reschedule, so the cycle ends.
					if (!TextUtils.isEmpty(mId))
						ApiRequester.recordYungouDetail(mId, mUid, mHandler);
					break;
			}
		}

	};

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			// Drops pending refreshes so no requests go out while the screen is in the background;
			// onResume restarts the cycle.
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Uses the same condition as the phase callbacks, so only the in-progress phase polls. On
		// the first resume no stub exists yet, so the initial load comes only from setView.
		if (handler != null && mvs_indiana != null && mvs_announced == null) {
			handler.sendEmptyMessageDelayed(GO_REFRESH, 5000);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			// Nulling the handler makes the null checks in the phase callbacks skip scheduling if
			// a response arrives after destruction.
			handler = null;
		}
		if (mIndiana != null) {
			mIndiana = null;
		}
		if (mmv_countdown != null) {
			mmv_countdown.stop();
		}
		if (mwv_content != null) {
			// Child views are removed before destroy is called on the web view that showRecord
			// loads pages into.
			mwv_content.removeAllViews();
			mwv_content.destroy();
		}
		mUrl = null;
		mRecord = null;
	}

	@Override
	public void initView() {
		// The layout must be set before ButterKnife.bind, which looks up every bound id and fails
		// if one is missing.
		setContentView(R.layout.activity_indiana_details);
		initBar();
		ButterKnife.bind(this);
	}

	@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
	@Override
	public void setView() {
		// Everything stays hidden behind the spinner until a phase callback runs initInfo. With no
		// extras, nothing is requested and the spinner keeps showing.
		mrl_content.setVisibility(View.INVISIBLE);
		mwv_content.setVisibility(View.INVISIBLE);
		mll_refresh.setVisibility(View.GONE);
		miv_animation.setVisibility(View.VISIBLE);
		setTopTitle(MyApplication.string(R.string.sec_details));
		setActivityName(IndianaDetailsAct.class.getSimpleName());
		mBitmapUtils = new ImageLoader(this, R.drawable.sec_bg);
		mBitmapUtils2 = new ImageLoader(this, R.drawable.v);
		if (mIndiana == null) {
			mIndiana = new IndianaController();
			mIndiana.setCallback(this);
		}
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mId = bundle.getString("id");
			String uid = bundle.getString("uid");
			String nickname = bundle.getString("nickname");
			if (!TextUtils.isEmpty(uid))
				mUid = uid;
			int length;
			String promt = MyApplication.string(R.string.indiana_details_promt);
			// The prompt's "您" is replaced by the viewed nickname unless that nickname matches the
			// current person's, ignoring case. In that case the nickname becomes "您", with length
			// 1.
			if (!TextUtils.isEmpty(nickname)) {
				if (!nickname.equalsIgnoreCase(MyApplication.getInstance()
						.getCurPerson().getNickname()))
					promt = promt.replace("您", nickname);
				else
					nickname = "您";
				mNickname = nickname;
				length = nickname.length();
			} else {
				mNickname = "您";
				length = 1;
			}
			// The spans require the name at index 3: characters 0 to 3 are gray, the next length
			// characters blue, and the rest gray. For the nickname Tom, the blue span covers 3 to
			// 6. A prompt shorter than length plus 3 makes setSpan throw.
			SpannableString builder = new SpannableString(promt);
			builder.setSpan(
					new TextAppearanceSpan(this, R.style.my_lightgray4_font12),
					0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(
					new TextAppearanceSpan(this, R.style.my_blue_font12), 3,
					length + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(
					new TextAppearanceSpan(this, R.style.my_lightgray4_font12),
					length + 3, promt.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mtv_indiana_promt.setText(builder, TextView.BufferType.SPANNABLE);
			// Kept hidden until initInfo shows it together with the loaded content.
			mtv_indiana_promt.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(mId)) {
				// The initial request; its result arrives through mHandler.
				ApiRequester.recordYungouDetail(mId, mUid, mHandler);
			}
			// JavaScript must be enabled because showRecord passes the record list to the page
			// through a javascript: URL.
			mwv_content.setWebChromeClient(new WebChromeClient());
			WebSettings settings = mwv_content.getSettings();
			settings.setJavaScriptEnabled(true);// 支持js
			settings.setBuiltInZoomControls(true);
			settings.setSupportZoom(true);
			// 取消触摸时产生
			mwv_content.setHapticFeedbackEnabled(false);
			mwv_content.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			mwv_content.setVerticalScrollBarEnabled(false);
			mwv_content.setHorizontalScrollBarEnabled(false);
			// setDisplayZoomControls exists only from API 11, hence the guard. Zooming by gesture
			// stays available while the on-screen buttons are hidden.
			if (Build.VERSION.SDK_INT >= 11) {
				// 去掉缩放控件
				settings.setBuiltInZoomControls(true);
				settings.setDisplayZoomControls(false);
			}
		}
	}

	@Override
	public void setListener() {
		miv_img.setOnClickListener(onClick);
		mtv_title.setOnClickListener(onClick);
		mbt_next.setOnClickListener(onClick);
		mll_refresh.setOnClickListener(onClick);
	}

	@Override
	public void Click(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.iv_indiana_img : // 商品
				intent = new Intent(IndianaDetailsAct.this,
						PrizeDetailActivity.class);
				intent.putExtra("id", mId);
				startActivity(intent);
				break;
			case R.id.tv_indiana_title : // 商品
				if (!TextUtils.isEmpty(mId)) {
					intent = new Intent(IndianaDetailsAct.this,
							PrizeDetailActivity.class);
					intent.putExtra("id", mId);
					startActivity(intent);
				}
				break;
			case R.id.bt_indiana_go : // 火热进行中
				// next_id is set only by showNext, so the button does nothing until a response
				// lists a running round. The id travels under the same "id" key the other cases
				// use.
				if (!TextUtils.isEmpty(next_id)) {
					intent = new Intent(IndianaDetailsAct.this,
							PrizeDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", next_id);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
			case R.id.bt_base_top_back :
				finish();
				break;
			case R.id.ll_content_refresh :// 重新加载
				// Switches from the error state back to the loading state before retrying.
				// mHandler shows the row again if the retry fails.
				mll_refresh.setVisibility(View.GONE);
				miv_animation.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(mId)) {
					ApiRequester.recordYungouDetail(mId, mUid, mHandler);
				}
				break;
		}
	}

	/**
	 * Rewrites the prompt with the join count only when the records are the user's own; otherwise
	 * the nickname prompt from setView stays. For count 25 the text is 以下为您参与的25人次夺宝号码, 15
	 * characters long: gray 0 to 7, red 7 to 9 around 25, gray for the last six.
	 */
	private void setIndianaPromt(int userJoinCount) {
		if ("您".equalsIgnoreCase(mNickname)) {
			StringBuilder str = new StringBuilder("以下为您参与的");
			str.append(userJoinCount);
			str.append("人次夺宝号码");
			int length = str.length();
			SpannableString builder = new SpannableString(str);
			builder.setSpan(
					new TextAppearanceSpan(this, R.style.my_lightgray4_font12),
					0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(
					new TextAppearanceSpan(this, R.style.my_tabred1_font12), 7,
					length - 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(
					new TextAppearanceSpan(this, R.style.my_lightgray4_font12),
					length - 6, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mtv_indiana_promt.setText(builder, TextView.BufferType.SPANNABLE);
		}
	}

	@Override
	public void onIndiana(YungouDetail detail) {
		// The first in-progress response inflates the stub and looks up its views; later polls
		// reuse them.
		if (mvs_indiana == null) {
			mvs_indiana = ((ViewStub) findViewById(R.id.vs_indiana_indiana));
			mvs_indiana.inflate();
			mpb_progress = (ProgressBar) findViewById(
					R.id.pb_viewstub_indiana_progress);
			mtv_total = (TextView) findViewById(R.id.tv_viewstub_indiana_total);
			mtv_join = (TextView) findViewById(R.id.tv_viewstub_indiana_join);
			mtv_leave = (TextView) findViewById(
					R.id.tv_viewstub_indiana_leave);
			mtv_involved = (TextView) findViewById(R.id.tv_indiana_involved);
			mtv_total2 = (TextView) findViewById(R.id.tv_indiana_total);
			mtv_leave2 = (TextView) findViewById(R.id.tv_indiana_leave);
		}
		setIndianaPromt(detail.userJoinCount);
		initInfo(detail.nper, detail.name, detail.photos);
		mtv_status.setText("夺宝中");
		mtv_status.setBackgroundResource(R.color.transparent8);
		mpb_progress.setProgress(
				AppUtils.percent(detail.usedCount, detail.allCount));
		try {
			mtv_total.setText(String.valueOf(detail.allCount));
			mtv_join.setText(String.valueOf(detail.usedCount));
			mtv_leave.setText(String.valueOf(detail.residueCount));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String yungouList = detail.yungouList;// 记录
		// Reloads the record page only when the list differs, ignoring case, from the one shown.
		// An empty stored value always loads.
		if (!TextUtils.isEmpty(mRecord)) {
			if (!mRecord.equalsIgnoreCase(yungouList)) {
				mRecord = yungouList;
				showRecord(yungouList);
			}
		} else {
			mRecord = yungouList;
			showRecord(yungouList);
		}
		// 处理进行中
		showNext(detail.yungouIng, detail.ingNper, detail.ingId);
		// Schedules the next poll, but only while the in-progress stub exists and the announced
		// one has not been inflated.
		if (handler != null && mvs_indiana != null && mvs_announced == null) {
			handler.sendEmptyMessageDelayed(GO_REFRESH, 5000);
		}
	}

	@Override
	public void onAnnounced(YungouDetail detail) {
		// Hides the in-progress figures if that phase was shown earlier, since every inflated stub
		// stays in the layout.
		if (mvs_indiana != null) {
			mpb_progress.setVisibility(View.GONE);
			mtv_total.setVisibility(View.GONE);
			mtv_join.setVisibility(View.GONE);
			mtv_leave.setVisibility(View.GONE);
			mtv_involved.setVisibility(View.GONE);
			mtv_total2.setVisibility(View.GONE);
			mtv_leave2.setVisibility(View.GONE);
		}
		if (mvs_announced == null) {
			mvs_announced = ((ViewStub) findViewById(R.id.vs_indiana_announced));
			mvs_announced.inflate();
			mtv_date = (TextView) findViewById(R.id.tv_viewstub_indiana_date);
			mmv_countdown = (AnnouncedTimerView) findViewById(
					R.id.mv_viewstub_indiana_countdown);
		}
		setIndianaPromt(detail.userJoinCount);
		initInfo(detail.nper, detail.name, detail.photos);
		mtv_status.setText("揭晓中");
		mtv_status.setBackgroundResource(R.color.transparent8);
		// Remaining time is endTime minus elapsedRealtime, so endTime must be on the same
		// boot-relative clock. A past endTime gives a negative remaining time.
		mmv_countdown.setTimes(detail.endTime - SystemClock.elapsedRealtime(), 10);
		// When the countdown ends, onFinish shows a waiting message and requests the detail after
		// 100 ms.
		mmv_countdown.setOnFinishListener(onFinish);
		mmv_countdown.start();
		// 记录
		String yungouList = detail.yungouList;
		if (!TextUtils.isEmpty(mRecord)) {
			if (!mRecord.equalsIgnoreCase(yungouList)) {
				mRecord = yungouList;
				showRecord(yungouList);
			}
		} else {
			mRecord = yungouList;
			showRecord(yungouList);
		}
		// 处理进行中
		showNext(detail.yungouIng, detail.ingNper, detail.ingId);
		// Never fires here because mvs_announced was just set. Polling stops in this phase, and
		// only the countdown's end triggers the next request.
		if (handler != null && mvs_indiana != null && mvs_announced == null) {
			handler.sendEmptyMessageDelayed(GO_REFRESH, 5000);
		}
	}

	@SuppressLint({"SimpleDateFormat", "SetJavaScriptEnabled"})
	@Override
	public void onFinish(YungouDetail detail) {
		// Hides the views of any earlier phase shown on this screen before the result appears.
		if (mvs_indiana != null) {
			mpb_progress.setVisibility(View.GONE);
			mtv_total.setVisibility(View.GONE);
			mtv_join.setVisibility(View.GONE);
			mtv_leave.setVisibility(View.GONE);
			mtv_involved.setVisibility(View.GONE);
			mtv_total2.setVisibility(View.GONE);
			mtv_leave2.setVisibility(View.GONE);
		}
		if (mvs_announced != null) {
			mtv_date.setVisibility(View.GONE);
			mmv_countdown.setVisibility(View.GONE);
		}
		if (mvs_finish == null) {
			mvs_finish = ((ViewStub) findViewById(R.id.vs_indiana_finish));
			mvs_finish.inflate();
			mtv_current_join = (TextView) findViewById(
					R.id.tv_viewstub_indiana_cjoin);
			mtv_winner = (TextView) findViewById(
					R.id.tv_viewstub_indiana_winner);
			miv_level = (ImageView) findViewById(R.id.iv_viewstub_indiana_level);
			mtv_num = (TextView) findViewById(R.id.tv_viewstub_indiana_number);
			mtv_time = (TextView) findViewById(R.id.tv_viewstub_indiana_time);
		}
		setIndianaPromt(detail.userJoinCount);
		initInfo(detail.nper, detail.name, detail.photos);
		SpannableString builder;
		int length;
		StringBuilder str;
		String winnumb = MyApplication.string(R.string.winner_number);
		// The win check uses the current person's uid unless a uid came in the intent. A match
		// with detail.uid marks the round as won and highlights the number.
		String uid = String.valueOf(Person.getCurPerson().getUid());
		if (!TextUtils.isEmpty(mUid))
			uid = mUid;
		if (uid.equalsIgnoreCase(detail.uid)) {
			mtv_status.setText("已中奖");
			mtv_status.setBackgroundResource(R.color.transparent6);
			str = new StringBuilder(winnumb);
			str.append(detail.roundnumber);
			length = str.length();
			builder = new SpannableString(str);
			// The first five characters of the label are gray and the appended roundnumber, from
			// index 5, is red. A label shorter than five characters makes setSpan throw.
			builder.setSpan(
					new TextAppearanceSpan(this, R.style.my_lightgray3_font12),
					0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(
					new TextAppearanceSpan(this, R.style.my_tabred1_font12), 5,
					length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mtv_num.setText(builder, TextView.BufferType.SPANNABLE);
		} else {
			mtv_status.setText("已揭晓");
			mtv_status.setBackgroundResource(R.color.transparent4);
			str = new StringBuilder(winnumb);
			str.append(detail.roundnumber);
			mtv_num.setText(str.toString());
		}
		// String.replace swaps every 1 in the template for joinCount. The spans then make the
		// first four characters gray, everything up to the last two red, and the last two gray.
		String current_join = MyApplication
				.string(R.string.current_join_num)
				.replace("1",
						detail.joinCount);
		length = current_join.length();
		builder = new SpannableString(current_join);
		builder.setSpan(
				new TextAppearanceSpan(this, R.style.my_lightgray3_font12), 0,
				4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(
				new TextAppearanceSpan(this, R.style.my_tabred1_font12), 4,
				length - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(
				new TextAppearanceSpan(this, R.style.my_lightgray3_font12),
				length - 2, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mtv_current_join.setText(builder, TextView.BufferType.SPANNABLE);
		str = new StringBuilder(MyApplication.string(R.string.winner));
		str.append(detail.winNickname);
		mtv_winner.setText(str.toString());
		mBitmapUtils2.display(miv_level, detail.levelImgA);
		// etime is multiplied by 1000 into the milliseconds Date expects, then formatted as
		// month-day hour:minute in the device's default time zone.
		Date date = new Date(detail.etime * 1000);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"MM-dd HH:mm");
		String format = simpleDateFormat.format(date);
		mtv_time.setText("揭晓时间：" + format);
		// 处理进行中
		showNext(detail.yungouIng, detail.ingNper, detail.ingId);
		// 记录
		String yungouList = detail.yungouList;
		if (!TextUtils.isEmpty(mRecord)) {
			if (!mRecord.equalsIgnoreCase(yungouList)) {
				mRecord = yungouList;
				showRecord(yungouList);
			}
		} else {
			mRecord = yungouList;
			showRecord(yungouList);
		}
		// Still schedules a poll when the screen went from the in-progress phase straight to the
		// result without the announced phase.
		if (handler != null && mvs_indiana != null && mvs_announced == null) {
			handler.sendEmptyMessageDelayed(GO_REFRESH, 5000);
		}
	}

	/**
	 * Shared by all three phases. It reloads the image only when the URL changes, writes the title
	 * as (第12期) followed by the title for nper 12, and reveals the containers setView hid.
	 */
	private void initInfo(int nper, String title, String photos) {
		if (TextUtils.isEmpty(mUrl)) {
			mUrl = photos;
			mBitmapUtils.display(miv_img, mUrl);
		} else if (!mUrl.equalsIgnoreCase(photos)) {
			mUrl = photos;
			mBitmapUtils.display(miv_img, mUrl);
		}
		mtv_title.setText("(第" + nper + "期)" + title);
		mrl_content.setVisibility(View.VISIBLE);
		mwv_content.setVisibility(View.VISIBLE);
		mtv_indiana_promt.setVisibility(View.VISIBLE);
	}

	/**
	 * 中奖记录
	 * 
	 * @param record
	 */
	private void showRecord(final String record) {
		// A new client is set on each call so the page-finished hook carries the current record.
		// The record is inserted unquoted into getData(...), so it must already be a valid
		// JavaScript expression, such as a JSON array or object.
		mwv_content.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mwv_content.loadUrl("javascript:getData(" + record + ")");
			}

		});
		// getData runs only after this page has finished loading, so the page's script is in place
		// first.
		mwv_content.loadUrl("file:///android_asset/wining.html");
	}
	
	/**
	 * Receives both the initial request and every refresh. Hiding the spinner first means each
	 * outcome leaves either the content or the retry row on screen.
	 */
	RequestCallback<String> mHandler = new RequestCallback<String>() {
		
		@Override
		public void onResult(PageResult result) {
			miv_animation.setVisibility(View.GONE);
			// On success the data goes to the controller, which calls back into this activity. On
			// failure the server's error text is shown with the retry row.
			if (result.status.succeed) {// 正确加载
				if (mIndiana != null) {
					mIndiana.handleData(result.data);
				}
			} else {
				ToastUtil.show(result.status.errorDesc);
				miv_animation.setVisibility(View.GONE);
				mll_refresh.setVisibility(View.VISIBLE);
			}
		}

		// Network failure uses the same retry row as a server error, so the refresh click covers
		// both.
		@Override
		public void onFailure(com.b.a.d.c err, String msg) {
			ToastUtil.show(R.string.no_network);
			miv_animation.setVisibility(View.GONE);
			mll_refresh.setVisibility(View.VISIBLE);
		}

	};

	/**
	 * An empty yungouIng hides the running-round row. Otherwise the row shows that round's number,
	 * and its id is kept for the go button.
	 */
	private void showNext(String yungouIng, int ingNper, int ingId) {
		if (!TextUtils.isEmpty(yungouIng)) {
			mll_next.setVisibility(View.VISIBLE);
			mtv_next.setText("第" + ingNper + "期火热进行中...");
			try {
				next_id = String.valueOf(ingId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			mll_next.setVisibility(View.GONE);
		}
	}
	
	private FinishCallback onFinish = new FinishCallback() {
		
		// Replaces the countdown text with a waiting message. It then swaps any pending poll for a
		// single refresh after 100 ms, so the result is requested right after the countdown ends.
		@Override
		public void onFinish(TextView tv) {
			tv.setText("正在开奖...");
			handler.removeMessages(GO_REFRESH);
			handler.sendEmptyMessageDelayed(GO_REFRESH, 100);
		}
		
	};

}
