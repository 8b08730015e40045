/*
 * Base class for the app's screens: onCreate runs initView, setView and setListener in that order,
 * then registers the activity in the shared ActivityStack under the name passed to
 * setActivityName. It also keeps a loading dialog that is shown through a main-thread handler, an
 * optional top bar with a back button and a title, and optional transition animations applied
 * after finish and after starting activities. Views wired to the onClick field pass their clicks
 * to the subclass's Click method.
 */
package com.cysania.cola;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensafen.common.util.ActivityStack;
import com.rensafen.common.widget.LoadingDialog;

public abstract class BaseActivity extends FragmentActivity {
	private String mClassName;
	public ActivityStack mManager;
	private ImageView miv_back;
	private TextView mtv_title;
	private int mAnim_in1 = 0, mAnim_out1 = 0, mAnim_in2 = 0, mAnim_out2 = 0;
	LoadingDialog mLoadDialog;
	protected int total = 0;
	public int count = 0;
	public int more = 0;
	/**
	 * Static, so one handler serves every instance; because it uses the main looper, posted dialog
	 * tasks run on the UI thread.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mIs_activity = true;
	public View.OnClickListener onClick = new BaseActivityClickListener(this);
	private View.OnClickListener backClick = new BackButtonListener(this);
	public BaseAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		setView();
		setListener();
		// Runs last, so setActivityName must already have been called, for example from initView;
		// with no name the activity is never added to the stack.
		addActivity();
		
	}

	@SuppressLint("InlinedApi")
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR sets only the translucent-status bit, and AND with its complement clears only
			// that bit, leaving the other window flags unchanged.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sets current status of activity to exist.
		mIs_activity = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mIs_activity = false;
		// Clears every pending task on the shared handler, so a dialog queued by createDlg in any
		// instance is not shown after this pause.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeDlg();
		if (mManager != null) {
			if (!TextUtils.isEmpty(mClassName)) {
				// Uses the same name, possibly with the timestamp suffix, that addActivity
				// registered.
				mManager.finishActivity(mClassName);
			}
		}
		setContentView(R.layout.activity_null);
	}

	@Override
	public void finish() {
		// Must come before super.finish(), because afterwards isFinishing() is true and closeDlg
		// would skip the dismiss.
		closeDlg();
		super.finish();
		// A zero id in either slot means no custom transition is applied.
		if (mAnim_in1 != 0 && mAnim_out1 != 0)
			overridePendingTransition(mAnim_in1, mAnim_out1);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		if (mAnim_in2 != 0 && mAnim_out2 != 0)
			overridePendingTransition(mAnim_in2, mAnim_out2);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		if (mAnim_in2 != 0 && mAnim_out2 != 0)
			overridePendingTransition(mAnim_in2, mAnim_out2);
	}

	/**
	 * 初始化布局控件.
	 */
	public abstract void initView();

	/**
	 * 设置控件的数据或状态.
	 */
	public abstract void setView();

	/**
	 * 为控件设置监听器.
	 */
	public abstract void setListener();

	public abstract void Click(View v);

	private void addActivity() {
		if (mManager == null) {
			mManager = ActivityStack.getInstance();
		}
		if (!TextUtils.isEmpty(mClassName)) {
			if (!mManager.hasActivity(mClassName)) {
				// A name the stack does not yet hold gets the current millisecond count appended,
				// so "Home" is registered as "Home" followed by those digits.
				mClassName += System.currentTimeMillis();
			}
			mManager.addActivity(mClassName, this);
		}
	}

	public void setActivityName(String activityName) {
		mClassName = activityName;
	}

	public void initBar() {
		// Requires the layout to contain both top-bar views; if the back button is missing,
		// findViewById returns null and setting the listener throws.
		miv_back = (ImageView) findViewById(R.id.bt_base_top_back);
		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
		miv_back.setOnClickListener(backClick);
	}

	public void setTopTitle(String title) {
		// Does nothing before initBar has run or when the title is empty, so the existing text
		// stays.
		if (mtv_title != null && !TextUtils.isEmpty(title)) {
			mtv_title.setText(title);
		}
	}

	public void setAnimIn(int anim_in, int anim_out) {
		// This pair is applied when the activity finishes.
		mAnim_in1 = anim_in;
		mAnim_out1 = anim_out;
	}

	public void setAnimOut(int anim_in, int anim_out) {
		// This pair is applied after startActivity and startActivityForResult.
		mAnim_in2 = anim_in;
		mAnim_out2 = anim_out;
	}

	public void goActivity(Class<?> c, Bundle bundle) {
		Intent i = new Intent(BaseActivity.this, c);
		if (bundle != null) {
			i.putExtras(bundle);
		}
		startActivity(i);
	}

	public void closeDlg() {
		if (mLoadDialog != null && !isFinishing() && mLoadDialog.isShowing()) {
			mLoadDialog.dismiss();
		}
	}

	public void createDlg() {
		// Skipped while finishing or paused, since mIs_activity is false from onPause until the
		// next onResume.
		if (this != null && !isFinishing() && mIs_activity) {
			if (mLoadDialog == null) {
				mLoadDialog = new LoadingDialog(this);
			}
			if (!mLoadDialog.isShowing()) {
				mLoadDialog.setCancelable(false);
				// The show is deferred to the main thread, and the dialog is made non-cancelable
				// first so the back key cannot dismiss it.
				mHandler.post(new ShowDialogTask(this));

			}
		}

	}

}
