/*
 * Launch screen that shows the splash layout, records the display size and hands control to a
 * SplashController started through start2. It consumes the back key so the user cannot leave this
 * screen with it, and it pairs calls on g in onResume and onPause.
 */
package com.cysania.cola.activity;

import android.view.KeyEvent;
import android.view.View;

import com.cysania.cola.BaseActivity;
import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.actions.SplashController;
import com.umeng.a.g;

/**
 * 启动闪屏页
 */
public class SplashActivity extends BaseActivity {

	private SplashController mSplash;

	@Override
	public void initView() {
		setContentView(R.layout.activity_splash);
	}

	@Override
	public void setView() {
		// Runs before the controller starts, so the display size is stored before anything the
		// controller does next.
		MyApplication.saveDisplaySize(SplashActivity.this);
		mSplash = new SplashController();
		mSplash.start2(SplashActivity.this);
		g.d(false);
		com.umeng.a.a_2.b("yingyongbao");
		setActivityName(SplashActivity.class.getSimpleName());
	}

	@Override
	public void setListener() {
	}

	@Override
	public void Click(View v) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the controller reference when the activity is destroyed, so the field does not
		// keep it reachable.
		mSplash = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		g.a(MyApplication.string(R.string.start_animation1));
		g.b(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Mirrors onResume, using the same string resource and this activity with the a/b calls
		// swapped.
		g.b(MyApplication.string(R.string.start_animation1));
		g.a(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes back presses; every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
