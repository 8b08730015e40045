/*
 * Shows a splash advert image whose file path, title, link, type and id arrive as intent extras,
 * then moves on to MainActivity after five seconds, when the skip text is tapped, or when the
 * image is tapped. An image tap picks a route by the advert type: it opens MainActivity through
 * startIntent and, for several types, posts a delayed handler message that then opens a follow-up
 * screen such as the web page, prize detail, shake or recharge screen. The handler, the click
 * listener and the mName, mUrl, mType and id fields are shared by these paths, so onCreate must
 * fill the fields before a tap reads them.
 */
package com.cysania.cola.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.bean.Person;
import com.cysania.cola.image.DeviceUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 启动软件时广告活动
 */

public class ActivityActivity extends Activity {
	/**
	 * Message codes for the handler; only GoHome is posted on a timer, while the others are posted
	 * 800 ms after an image tap.
	 */
	private final int GoHome = 1000;
	private final int GoShake = 1001;
	private final int GoShake2 = 1004;
	private final int GoActivity = 1002;
	private final int GoSec = 1003;
	private final int GoSec2 = 1005;
	private final int GoRecharge = 1006;
	ImageView miv_image;// 显示的图片
	private TextView mtv_skip;
	/**
	 * Stays -1 when no advert is loaded, and the click switch sends -1 to its default branch,
	 * which opens plain MainActivity.
	 */
	int mType = -1;// 广告的类型
	String mName;
	String mUrl;
	String id = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity);
		miv_image = (ImageView) findViewById(R.id.iv_activity_image);
		mtv_skip = (TextView) findViewById(R.id.tv_activity_skip);
		String path = null;
		Bundle b = getIntent().getExtras();
		if (b != null) {
			path = b.getString("img");
		}

		// Without an existing image file the screen finishes at once. The extras are read only in
		// the file branch, where b cannot be null because path was taken from it.
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			if (file.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				miv_image.setImageBitmap(bitmap);

				mName = b.getString("name");
				mUrl = b.getString("url");
				// "type" arrives as a string extra and is parsed here, so it must hold an integer.
				mType = Integer.parseInt(b.getString("type"));
				id = b.getString("id");
				miv_image.setOnClickListener(onClick);
			} else {
				ActivityActivity.this.finish();
			}

		} else {
			ActivityActivity.this.finish();
		}
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.amplification);
		animation.setFillAfter(true);
		miv_image.startAnimation(animation);
		mtv_skip.setOnClickListener(onClick);
		// Five-second fallback: the handler opens MainActivity unless a tap removes this message
		// first.
		handler.sendEmptyMessageDelayed(GoHome, 5000);
	}

	/**
	 * 进行跳转
	 */
	final void startIntent(Class<?> cls) {
		Intent it = new Intent(ActivityActivity.this, cls);
		// CLEAR_TOP removes any activities above an existing MainActivity in the task. This screen
		// then finishes itself, and the fade transition is set after startActivity and finish so
		// that it applies to this switch.
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
		finish();
		overridePendingTransition(R.anim.out_alpha, R.anim.enter_alpha);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Intent intent;
			Bundle b;
			switch (msg.what) {
			case GoHome:
				startIntent(MainActivity.class);
				break;
			case GoShake:
				intent = new Intent(ActivityActivity.this, ShakeActivity.class);
				startActivity(intent);
				break;
			case GoActivity:
				intent = new Intent(ActivityActivity.this, WebAct.class);
				b = new Bundle();
				b.putString("name", mName);
				b.putString("url", mUrl);
				b.putString("type", "0");
				intent.putExtras(b);
				startActivity(intent);
				break;

			case GoSec:
				intent = new Intent(ActivityActivity.this,
						PrizeDetailActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("is_latest", "1");
				startActivity(intent);
				break;
			case GoShake2:
				Person p = Person.getCurPerson();
				// A logged-out user gets a prompt and the login screen instead of the web page.
				if (p.islogin()) {
					intent = new Intent(ActivityActivity.this, WebAct.class);
					b = new Bundle();
					b.putString("name", mName);
					// The link gets the device id, uid and sid segments joined by backslashes.
					// mUrl itself is overwritten, so a second GoShake2 message would append them
					// again.
					mUrl = mUrl + "\\imei\\" + DeviceUtils.getDeviceId()
							+ "\\uid\\" + p.getUid() + "\\sid\\" + p.getSid()
							+ "\\";
					b.putString("url", mUrl);
					b.putInt("type", 0);
					intent.putExtras(b);
					startActivity(intent);
				} else {
					ToastUtil.show("请先登录");
					intent = new Intent(ActivityActivity.this, LoginAct.class);
					startActivity(intent);
				}
				break;
			case GoSec2:
				intent = new Intent(ActivityActivity.this,
						PrizeDetailActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);
				break;
			case GoRecharge:
				intent = new Intent(ActivityActivity.this, RechargeAct.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.iv_activity_image) {
				// Disabling the image and removing GoHome stop a second tap or the five-second
				// timer from starting MainActivity again.
				miv_image.setClickable(false);
				handler.removeMessages(GoHome);
				switch (mType) {
				case 1:
					MyApplication.IS_START_SEC = true;
					startIntent(MainActivity.class);
					break;
				case 5:
					MyApplication.IS_START_SEC = true;
					startIntent(MainActivity.class);
					break;
				case 6:
					startIntent(MainActivity.class);
					MainActivity.is_show = false;
					// onDestroy removes only GoHome, so this message still arrives after
					// startIntent has finished this activity, and it opens the prize detail screen
					// 800 ms later.
					handler.sendEmptyMessageDelayed(GoSec, 800);
					break;
				
				case 7:
					startIntent(MainActivity.class);
					MainActivity.is_show = false;
					handler.sendEmptyMessageDelayed(GoSec2, 800);
					break;
				// Starts MainActivity with type "11", which opens the My tab, and closes this screen.
				case 11:
					Intent intent = new Intent(ActivityActivity.this,
							MainActivity.class);
					intent.putExtra("type", "11");
					startActivity(intent);
					finish();
					break;
				case 2:
					startIntent(MainActivity.class);
					MainActivity.is_show = false;
					handler.sendEmptyMessageDelayed(GoShake, 800);
					break;
				case 10:
					startIntent(MainActivity.class);
					handler.sendEmptyMessageDelayed(GoRecharge, 800);
					break;
				case 8:
					// With an empty mUrl nothing opens. The image is already unclickable and the
					// timer is removed, so only the skip text leaves the screen.
					if (!TextUtils.isEmpty(mUrl)) {
						startIntent(MainActivity.class);
						MainActivity.is_show = false;
						handler.sendEmptyMessageDelayed(GoShake2, 800);
					}
					break;
				case 0:
					if (!TextUtils.isEmpty(mUrl)) {
						startIntent(MainActivity.class);
						MainActivity.is_show = false;
						handler.sendEmptyMessageDelayed(GoActivity, 800);
					}
					break;
				case 9:
					startIntent(MainActivity.class);
					break;
				default:
					startIntent(MainActivity.class);
					break;
				}
			} else if (v.getId() == R.id.tv_activity_skip) {
				handler.removeMessages(GoHome);
				startIntent(MainActivity.class);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed, so the advert can only be left by the timer, the skip text or a tap.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page timing starts here and ends in onPause under the same page name.
		MobclickAgent.onPageStart(MyApplication.string(R.string.start_animation2)); // 手动页面统计
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(MyApplication.string(R.string.start_animation2));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the bitmap and the pending GoHome timer, then swaps to an empty layout before the
		// activity goes away.
		miv_image.setBackgroundResource(0);
		miv_image.setImageBitmap(null);

		if (handler != null) {
			handler.removeMessages(GoHome);
		}
		setContentView(R.layout.activity_null);
	}
}
