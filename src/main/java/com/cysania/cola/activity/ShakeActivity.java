/*
 * Runs a shake-to-win screen: a ShakeDetector listens to the accelerometer while the activity is
 * active and calls onShake. onShake blocks repeat shakes through isSharkable, vibrates, plays a
 * coin sound, starts the falling-coin animations, and 1.5 s later the handler either requests the
 * shake result or opens the login screen. getShakeData posts the session and device id, updates
 * the current Person from the reply, and opens ShakeActActivity or ShakeNomarlActivity with the
 * errorDesc/data/money extras that those screens read. onResume also fetches the tip lines and the
 * remaining shake count, and the SoundPool is loaded on demand and released on pause and destroy.
 */
package com.cysania.cola.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.d.c;
import com.cysania.cola.BaseActivity;
import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.bean.Person;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.constants.ApiUrls;
import com.cysania.cola.dialog.SharePopupWindow;
import com.cysania.cola.image.BaseRequest;
import com.cysania.cola.image.DeviceUtils;
import com.cysania.cola.image.HttpUtils;
import com.rensafen.common.util.JsonUtils;
import com.rensafen.common.util.ShakeDetector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title :摇一摇界面 摇一摇功能在Activity中实现
 * 
 * 
 */
public class ShakeActivity extends BaseActivity implements ShakeDetector.OnShakeListener {
	private ImageView miv_back;	// 返回按钮
	private Button mbt_share;	// 分享按钮
	TextView mtv_num;			// 摇一摇剩余次数
	/**
	 * Holds up to three tip lines; dealWith fills them by index.
	 */
	private TextView[] mtv_promt = new TextView[3];	// 提示数据
	private ShakeDetector mShakeUtils;				// 摇动监听
	private SensorManager mSenorManager;			// 传感器
	private Vibrator mVibrator;
	/**
	 * Seven falling coins; the loops in onPause and onShake hard-code this count of 7.
	 */
	private ImageView[] miv_golds = new ImageView[7];	// 金币
	private SoundPool sndPool = null;
	private SharePopupWindow mThirdSharePop;
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Integer> soundPoolMap = new HashMap<Integer, Integer>();
	String isRedpacket = null;
	/**
	 * Shake gate: onShake sets it to false. It is set back to true in onResume, when the result is
	 * null and on a network failure.
	 */
	boolean isSharkable = true;
	/**
	 * These message codes are posted with a 1500 ms delay by onShake and removed by the back
	 * button and by onDestroy.
	 */
	private final int SHAKE_DELAY = 2;	// 摇一摇结果
	private final int NO_LOGIN = 3;		// 如果没有登陆,跳到登陆界面

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHAKE_DELAY:
				getShakeData();
				break;
			case NO_LOGIN:
				Intent intent = new Intent(ShakeActivity.this, LoginAct.class);
				startActivity(intent);
				break;
			}
		};
	};
	String getMoney;

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from the result or login screen re-enables shaking, because the successful
		// and not-logged-in paths leave the gate closed.
		isSharkable = true;
		// The manager is null until setView has run.
		if (mSenorManager != null) {
			mSenorManager.registerListener(mShakeUtils, mSenorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
		getPromt();
		getShakeNum();
		loadSound();

		com.umeng.a.g.a(MyApplication.string(R.string.shake_a_shake));
		com.umeng.a.g.b(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.g.b(MyApplication.string(R.string.shake_a_shake));
		com.umeng.a.g.a(this);
		// Hides every coin so the next shake starts with no coins showing.
		for (int i = 0; i < 7; i++) {
			miv_golds[i].setVisibility(View.INVISIBLE);
		}
		if (mSenorManager != null) {
			mSenorManager.unregisterListener(mShakeUtils);
		}
		// Frees the pool while paused; onResume and onShake rebuild it through loadSound.
		cleanSound();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mSenorManager != null) {
			// The listener is registered in setView and onResume and removed in onPause and here,
			// so shakes are not detected while the activity is paused.
			mSenorManager.unregisterListener(mShakeUtils);
		}
		if (handler != null) {
			// Drops any pending SHAKE_DELAY or NO_LOGIN message, so no request or login screen is
			// started after destruction.
			handler.removeCallbacksAndMessages(null);
		}

		cleanSound();

	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_shake);
		miv_back = (ImageView) findViewById(R.id.iv_shake_back);
		mbt_share = (Button) findViewById(R.id.bt_shake_share);
		mtv_num = (TextView) findViewById(R.id.tv_shake_leave_num);
		mtv_promt[0] = (TextView) findViewById(R.id.tv_shake_promt1);
		mtv_promt[1] = (TextView) findViewById(R.id.tv_shake_promt2);
		mtv_promt[2] = (TextView) findViewById(R.id.tv_shake_promt3);
		miv_golds[0] = (ImageView) findViewById(R.id.iv_shake_gold1);
		miv_golds[1] = (ImageView) findViewById(R.id.iv_shake_gold2);
		miv_golds[2] = (ImageView) findViewById(R.id.iv_shake_gold3);
		miv_golds[3] = (ImageView) findViewById(R.id.iv_shake_gold4);
		miv_golds[4] = (ImageView) findViewById(R.id.iv_shake_gold5);
		miv_golds[5] = (ImageView) findViewById(R.id.iv_shake_gold6);
		miv_golds[6] = (ImageView) findViewById(R.id.iv_shake_gold7);
	}

	@Override
	public void setView() {
		setActivityName(ShakeActivity.class.getSimpleName());
		loadSound();
		// 实例化shakeUtils并赋之以context环境和传感器监听
		mShakeUtils = new ShakeDetector(this);
		mSenorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// 以下一步很关键，通过生成的sensorManager调用registerListener进行初始化操作
		// 这句的功能是注册不同的传感器功能和sensorEventListener进行联合操作
		// 以至于决定你能不能进行shakeUtils的调用onShake方法，那么就要求registerListener那里设置为正确
		mSenorManager.registerListener(mShakeUtils, mSenorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		for (int i = 0; i < 3; i++) {
			mtv_promt[i].setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void setListener() {
		miv_back.setOnClickListener(onClick);
		mbt_share.setOnClickListener(onClick);
	}

	/**
	 * 释放
	 */
	private void cleanSound() {
		// The pool is nulled so loadSound sees it as missing, and the map is cleared because its
		// ids belonged to the released pool.
		if (sndPool != null) {
			sndPool.release();
			sndPool = null;
			if (soundPoolMap != null) {
				soundPoolMap.clear();
			}
		}
	}

	// 摇一摇提示语
	private void getPromt() {
		// The tips request sends no body, and a failed status leaves the tip views as they are.
		HttpUtils.post(ApiUrls.waveTipsUrl, (Map<String, Object>) null,
				new BaseRequest<String>() {

					public void onResult(ResponseBean result) {
						if (result.getStatus().isSucceed()) {
							dealWith(result);
						}
					}

				});
	}

	final void dealWith(ResponseBean result) {
		// Matching is by index: for ["a", "", "c", "d"], tip 0 shows "a", tip 1 stays invisible,
		// tip 2 shows "c", and "d" is dropped because only indexes below 3 are used.
		List<String> list = JsonUtils.jsonToTypedList(result.getData(), String.class);
		int numsize = list.size();
		for (int i = 0; i < numsize; i++) {
			if (!TextUtils.isEmpty(list.get(i))) {
				if (i < 3) {
					mtv_promt[i].setText(list.get(i));
					mtv_promt[i].setVisibility(View.VISIBLE);
				}
			}
		}
	}

	// 摇一摇结果
	final void getShakeData() {
		Person curPerson = Person.getCurPerson();
		Map<String, Object> data = new HashMap<String, Object>();
		Map<String, Object> session = new HashMap<String, Object>();
		session.put("uid", curPerson.getUid());
		session.put("sid", curPerson.getSid());
		data.put("session", session);
		data.put("device_id", DeviceUtils.getDeviceId());
		HttpUtils.post(ApiUrls.joinWaveUrl, data, new BaseRequest<String>() {

			public void onResult(ResponseBean result) {
				// Without a reply or payload, no screen is opened, so shaking is allowed again
				// right away.
				if (result == null || result.getData() == null) {
					isSharkable = true;
					return;
				}
				Map<?, ?> objets = JsonUtils.jsonToMap(result.getData());
				isRedpacket = "1";
				// A missing "is_redpacket" counts as "0", which sends both the success and the
				// failure paths to ShakeNomarlActivity.
				isRedpacket = objets.get("is_redpacket") == null ? "0" : objets
						.get("is_redpacket").toString();
				if (result.getStatus().isSucceed()) {
					Person curPerson = ((MyApplication) getApplicationContext())
							.getCurPerson();
					getMoney = objets.get("money").toString();// 内层的money,获得的红包
					// A missing "is_read" counts as "1". Only "0" sets the Person's read flag to
					// true; any other value sets it to false.
					String isRead = objets.get("is_read") == null ? "1" : objets
							.get("is_read").toString();

					if ("1".equalsIgnoreCase(objets.get("is_redpacket") == null ? "0"
							: objets.get("is_redpacket").toString())) {// 1有红包
						curPerson.setIs_redpacket(true);
					} else {
						curPerson.setIs_redpacket(false);
					}
					if ("0".equalsIgnoreCase(isRead)) {// 0 未分享
						curPerson.setIs_read(true);
					} else {
						curPerson.setIs_read(false);
					}
					// The balance is overwritten only when the reply has "leave_money".
					if (objets.get("leave_money") != null) {
						curPerson
								.setMoney(objets.get("leave_money").toString());
					}
					Person.notifyChange(curPerson);

					// The payload is parsed again with org.json to pull out its nested "data"
					// object. That object goes as a JSON string, together with the money, to the
					// screen chosen by is_redpacket. A missing or non-object "data" raises
					// JSONException, which is printed, and then no screen opens.
					try {
						JSONObject jsonObject = new JSONObject(
								result.getData());
						if (null == jsonObject.getJSONObject("data")) {
							return;
						}
						jsonObject = jsonObject.getJSONObject("data");
						if ("1".equalsIgnoreCase(isRedpacket)) {
							startIntent(ShakeActActivity.class, null,
									jsonObject.toString(), getMoney);
						} else {
							startIntent(ShakeNomarlActivity.class, null,
									jsonObject.toString(), getMoney);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// On a failed status, the server's error text and the raw payload are
					// forwarded with no money, and the target screen still depends on
					// is_redpacket.
					String resultMsg = result.getStatus().getErrorDesc();
					if ("1".equalsIgnoreCase(isRedpacket)) {
						startIntent(ShakeActActivity.class, resultMsg,
								result.getData(), null);
					} else {
						startIntent(ShakeNomarlActivity.class, resultMsg,
								result.getData(), null);
					}
				}
			}

			// A network failure reopens the gate and shows the no-network toast, so the user can
			// shake again.
			public void onFailure(c error, String msg) {
				isSharkable = true;
				ToastUtil.show(R.string.no_network);
			};
		});
	}

	private void getShakeNum() {
		Person curPerson = Person.getCurPerson();
		// Guests get the label with its layout text and no request is made, because the count
		// query needs a uid and sid.
		if (!curPerson.islogin()) {
			mtv_num.setVisibility(View.VISIBLE);
			return;
		} else {
			Map<String, Object> data = new HashMap<String, Object>();
			Map<String, Object> session = new HashMap<String, Object>();
			session.put("uid", curPerson.getUid());
			session.put("sid", curPerson.getSid());
			data.put("session", session);
			HttpUtils.post(ApiUrls.waveLeaveNumUrl, data,
					new BaseRequest<String>() {
						@Override
						public void onResult(ResponseBean result) {
							if (result.getStatus().isSucceed()) {
								Map<?, ?> map = JsonUtils.jsonToMap(result
										.getData());
								if (map != null) {
									// The remaining count from "leave_num" is placed into the
									// label text.
									String num_str = map.get("leave_num")
											.toString();
									if (!TextUtils.isEmpty(num_str)) {
										mtv_num.setText("今天还有" + num_str
												+ "次机会");
										mtv_num.setVisibility(View.VISIBLE);
									}

								}
							} else {
								// On a failed status the label shows the generic string resource,
								// and the server's error is shown as a toast.
								mtv_num.setText(MyApplication
										.string(R.string.shake_leave_num));
								mtv_num.setVisibility(View.VISIBLE);
								ToastUtil.show(result.getStatus().getErrorDesc());
							}
						}

						@Override
						public void onFailure(c error, String msg) {
							mtv_num.setText(MyApplication
									.string(R.string.shake_leave_num));
							mtv_num.setVisibility(View.VISIBLE);
						}
					});
		}
	}

	/**
	 * The bundle keys match the ones ShakeActActivity.setView reads. Null values are stored as
	 * null extras, which that screen treats as empty.
	 */
	final void startIntent(Class<?> mClass, String resultMsg, String data,
			String getMoney) {
		Intent intent = new Intent(ShakeActivity.this, mClass);
		Bundle bundle = new Bundle();
		bundle.putString("errorDesc", resultMsg);
		bundle.putString("data", data);
		bundle.putString("money", getMoney);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 加载音乐
	 */
	private void loadSound() {
		// The pool is created only when none exists, so repeat calls from onResume and onShake do
		// not reload the sound.
		if (sndPool == null) {
			// The pool allows up to 2 streams at once on the system audio stream, and the coin
			// sound is loaded at priority 1.
			sndPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
			soundPoolMap
					.put(0, sndPool.load(this, R.raw.shake_coin, 1));
		}

	}

	/**
	 * 金币下落的动画
	 * 
	 * @param imageView
	 */
	private void startAnim(final ImageView imageView) {
		// Each coin waits a random 0–999 ms, so the seven coins fall out of step. With the 1000 ms
		// animation, the last coin lands within about 2 s of the shake.
		int free = (int) (Math.random() * 1000);
		Handler handler = new Handler();
		// This is a new local Handler, not the activity's field, so these posts are not removed in
		// onDestroy.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 1、加载动画效果(up_to_down)
				Animation animation = AnimationUtils.loadAnimation(
						ShakeActivity.this, R.anim.up_to_down);

				// 2、设置动画的执行时间,ms为单位
				animation.setDuration(1000);
				// 3、设置动画结束时动画的状态
				animation.setFillAfter(true);

				// 4、使用图片View调用startAnimation执行动画
				imageView.startAnimation(animation);
			}
		}, free);
	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.iv_shake_back:
			// Cancels a result request or login redirect that a shake made less than 1.5 s
			// earlier, so neither fires after finish.
			handler.removeMessages(SHAKE_DELAY);
			handler.removeMessages(NO_LOGIN);
			finish();
			break;
		case R.id.bt_shake_share:
			if (mThirdSharePop == null) {
				mThirdSharePop = new SharePopupWindow(this);
			}
			mThirdSharePop.show();
			break;
		}
	}

	@Override
	public void onShake() {
		// Sensor events keep arriving during a shake, so this gate makes one shake produce one
		// request.
		if (!isSharkable) {
			return;
		}
		isSharkable = false;
		mVibrator.vibrate(800);
		// Rebuilds the pool if onPause released it, so that soundPoolMap.get(0) below has an
		// entry.
		loadSound();
		// Plays the coin sound once at full volume on both channels, at priority 0 and normal
		// rate.
		sndPool.play(soundPoolMap.get(0), 1, 1, 0, 0, 1);
		com.umeng.a.g.b(this, "shark");
		Person curPerson = Person.getCurPerson();
		for (int i = 0; i < 7; i++) {
			startAnim(miv_golds[i]);
		}
		// Login is checked at shake time. After a guest's redirect, the gate stays closed until
		// this activity resumes.
		if (curPerson.islogin()) {
			handler.sendEmptyMessageDelayed(SHAKE_DELAY, 1500);
		} else {
			handler.sendEmptyMessageDelayed(NO_LOGIN, 1500);
		}
	}
}
