/*
 * Binds a phone number to an account that signed in through a third party, using the open id, type
 * and token passed in the intent extras. In new-user mode it asks for an SMS code and a password
 * and registers through syncPhoneRegisterUrl; in existing-account mode it sends only phone and
 * password to bindExistSyncPhoneUrl. Sending the SMS can be blocked by error 1200, which opens a
 * CodeInputDialog for an image code; the dialog's answer and verify_tokey are then sent again
 * through getCodes. A 60-second CountDownTimer locks the send button between requests, and a
 * successful bind puts the Person online and closes every screen except MainActivity.
 */
package com.cysania.cola.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b.a.d.c;
import com.cysania.cola.BaseActivity;
import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.bean.Person;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.bean.Status;
import com.cysania.cola.constants.ApiUrls;
import com.cysania.cola.dialog.CodeInputDialog;
import com.cysania.cola.image.BaseRequest;
import com.cysania.cola.image.DeviceUtils;
import com.cysania.cola.image.HttpUtils;
import com.rensafen.common.util.AppUtils;
import com.rensafen.common.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** * 其他登陆方式(未绑定手机号码)--> 1、新用户绑定注册 ；2、老用户绑定登陆 */
public class OtherBindActivity extends BaseActivity {

	private LinearLayout mll_body;

	private TextView mtv_title, mtv_select;
	TextView mtv_promt;
	private ImageView mbt_back;

	private EditText met_phone, met_codes, met_pwd;
	Button mbt_send, mbt_bind;

	private String mHead, mNickname;// 用户头像和昵称

	/**
	 * Click reads this flag to choose between phoneBind1, which needs a code, and phoneBind2,
	 * which needs only a password; tapping mtv_select flips it.
	 */
	private boolean isNew = true;// 判断是否为新用户,false为老用户
	RelativeLayout mrl_codes;// 验证码布局

	private String mOpen_id, mType, mToken;// QQ或微信 ID码

	/** 手机 */
	private String mPhone;
	/** 密码 */
	private String mPassword;
	/**
	 * The image returned with error 1200, passed to the dialog's showImage.
	 */
	String mImage;
	/**
	 * Created on the first 1200 error and reused after that; Click's bt_dialog_code case reads the
	 * typed code and the verify token from it.
	 */
	CodeInputDialog dialog;
	/** 图形验证码上次返回保存值 */
	String verify_tokey;

	@Override
	public void initView() {
		setContentView(R.layout.activity_other_bind);
		mll_body = (LinearLayout) findViewById(R.id.ll_other_bind_body);
		mrl_codes = (RelativeLayout) findViewById(R.id.rl_other_bind_codes);

		mbt_back = (ImageView) findViewById(R.id.bt_base_top_back);
		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
		met_phone = (EditText) findViewById(R.id.et_other_bind_phone);
		met_codes = (EditText) findViewById(R.id.et_other_received_codes);
		met_pwd = (EditText) findViewById(R.id.et_other_bind_password);
		mbt_send = (Button) findViewById(R.id.bt_other_get_codes);
		mbt_bind = (Button) findViewById(R.id.bt_ohter_bind);
		mtv_select = (TextView) findViewById(R.id.tv_other_bind_selected);
		mtv_promt = (TextView) findViewById(R.id.tv_other_promt);
	}

	@Override
	public void setView() {
		setActivityName(OtherBindActivity.class.getSimpleName());
		mtv_title.setText(MyApplication.string(R.string.bind_phone));
		mbt_bind.setClickable(false);
		AppUtils.postVisibility(false, met_phone);

		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			mOpen_id = bundle.getString("open_id");
			mType = bundle.getString("type");
			mToken = bundle.getString("token");
			String code = bundle.getString("code");
			mHead = bundle.getString("image");
			mNickname = bundle.getString("name");

			// Code "605" hides the existing-account switch, so only new-user binding is offered.
			// In both branches the screen starts in new-user mode.
			if ("605".equalsIgnoreCase(code)) {
				isNew = true;
				mtv_select.setVisibility(View.GONE);
			} else {
				isNew = true;
				mtv_select.setVisibility(View.VISIBLE);
				mtv_select.setText("已有帐号，直接绑定");
			}
		}
	}

	@Override
	public void setListener() {
		mbt_back.setOnClickListener(onClick);
		mbt_send.setOnClickListener(onClick);
		mbt_bind.setOnClickListener(onClick);
		mtv_select.setOnClickListener(onClick);
		mll_body.setOnTouchListener(onTouch);
	}

	/**
	 * A 60 s countdown with 1 s ticks. Each tick greys out the send button and shows the whole
	 * seconds left, so 42,300 ms remaining displays "42s重新发送". onFinish restores it, and the error
	 * paths also call it directly to reset the button.
	 */
	CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
		@Override // 是这个类实现了倒计时
		public void onTick(long millisUntilFinished) {
			mbt_send.setBackgroundDrawable(MyApplication.sResource.getDrawable(R.drawable.shape_lightgray1_entity));
			mbt_send.setPadding(15, 0, 15, 0);
			mbt_send.setClickable(false);
			mbt_send.setText(millisUntilFinished / 1000 + "s重新发送");
		}

		@Override
		public void onFinish() {
			mbt_send.setText("重新发送");
			mbt_send.setPadding(15, 0, 15, 0);
			mbt_send.setClickable(true);
			mbt_send.setBackgroundDrawable(MyApplication.sResource.getDrawable(R.drawable.selector_color_tabred));
		}
	};

	@SuppressLint("ClickableViewAccessibility")
	private View.OnTouchListener onTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			AppUtils.postVisibility(false, v);
			return false;
		}
	};

	/** 获取验证码 */
	private void getCodes(String pcode) {
		String phone = met_phone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showToast("请输入手机号");
		} else {
			createDlg();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("phone", phone);
			params.put("device_id", DeviceUtils.getDeviceId());
			/** 验证码上次返回保存值 */
			if (!TextUtils.isEmpty(verify_tokey)) {
				params.put("verify_token", verify_tokey);
			}
			/** 验证码验证输入的值 */
			if (!TextUtils.isEmpty(pcode)) {
				params.put("phone_verify", pcode);
			}

			HttpUtils.post(ApiUrls.sendSmsUrl, params, new BaseRequest<String>() {

				@Override
				public void onResult(ResponseBean response) {
					// On success the code row appears and binding is enabled. A missing "tips" key
					// makes getString throw, but the exception is caught, so the send still counts
					// as done.
					closeDlg();
					if (response.getStatus().isSucceed()) {
						timer.start();
						mrl_codes.setVisibility(View.VISIBLE);
						mbt_bind.setClickable(true);

						try {
							JSONObject obj = new JSONObject(response.getData());
							String tips = obj.getString("tips");
							if (!TextUtils.isEmpty(tips)) {
								mtv_promt.setVisibility(View.VISIBLE);
								mtv_promt.setText(tips);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					} else {
						// cancel does not call onFinish, so it is called by hand to re-enable the
						// send button right away.
						timer.cancel();
						timer.onFinish();
						Status sts = response.getStatus();
						int status = sts.getErrorCode();
						// Any other error code only shows the server's description.
						if (1200 == status) {// 当1200 的时候，获取verify_token和img
							verify_tokey = sts.getVerify_token();
							mImage = sts.getImg();
							if (dialog == null) {
								dialog = new CodeInputDialog(OtherBindActivity.this);
								dialog.showImage(mImage);
								dialog.show();
							} else {
								dialog.showImage(mImage);
								dialog.show();
							}
						} else {
							ToastUtil.showToast(sts.getErrorDesc());
						}

					}
				}

				@Override
				public void onFailure(c error, String msg) {
					timer.cancel();
					timer.onFinish();// 重置发送按钮
					closeDlg();
					ToastUtil.showToast(R.string.no_network);
				}
			});

		}
	}

	/** 手机号绑定登陆1 */
	private void phoneBind1(String codes) {
		// mPhone and mPassword must already be set, which Click does before calling this. Nickname
		// and avatar go into the nested sync_info map only when they are non-empty.
		createDlg();
		Map<String, Object> params = new HashMap<String, Object>();
		/** 同步步信息 */
		Map<String, Object> pinfo = new HashMap<String, Object>();
		pinfo.put("sync_openid", mOpen_id);
		pinfo.put("sync_type", mType);// 与openid和token一一对应，指定了登录方式
		pinfo.put("sync_token", mToken);
		if (!TextUtils.isEmpty(mNickname))
			pinfo.put("nickname", mNickname);
		if (!TextUtils.isEmpty(mHead))
			pinfo.put("avatar", mHead);// 上传头像
		params.put("sync_info", pinfo);// 同步用户信息
		params.put("phone", mPhone);
		params.put("password", mPassword);
		params.put("verify", codes);
		params.put("umeng_channel", "yingyongbao");

		HttpUtils.post(ApiUrls.syncPhoneRegisterUrl, params, new BaseRequest<String>() {

			@Override
			public void onResult(ResponseBean response) {
				closeDlg();
				// The server's data is turned into a Person that goes online, and every screen
				// except MainActivity is closed. A failed request only dismisses the progress
				// dialog.
				if (response.getStatus().isSucceed()) {
					Person person = JsonUtils.jsonToObject(response.getData(), Person.class);
					person.doOnline();
					mManager.finishOthers(MainActivity.class.getSimpleName());
				} else {
					ToastUtil.showToast(response.getStatus().getErrorDesc());
				}
			}

			@Override
			public void onFailure(c error, String msg) {
				closeDlg();
			}
		});
	}

	/** 手机号绑定登陆2 */
	private void phoneBind2() {
		// Same flow as phoneBind1, but without a verification code, nickname or avatar, because
		// the account already exists.
		createDlg();
		Map<String, Object> params = new HashMap<String, Object>();
		/** 同步步信息 */
		Map<String, Object> pinfo = new HashMap<String, Object>();
		pinfo.put("sync_openid", mOpen_id);
		pinfo.put("sync_type", mType);// 与openid和token一一对应，指定了登录方式
		pinfo.put("sync_token", mToken);
		params.put("sync_info", pinfo);// 同步用户信息
		params.put("phone", mPhone);
		params.put("password", mPassword);// 老用户所填的密码

		HttpUtils.post(ApiUrls.bindExistSyncPhoneUrl, params, new BaseRequest<String>() {

			@Override
			public void onResult(ResponseBean response) {
				closeDlg();
				if (response.getStatus().isSucceed()) {
					Person person = JsonUtils.jsonToObject(response.getData(), Person.class);
					person.doOnline();
					mManager.finishOthers(MainActivity.class.getSimpleName());
				} else {
					ToastUtil.showToast(response.getStatus().getErrorDesc());
				}
			}

			@Override
			public void onFailure(c error, String msg) {
				closeDlg();
			}
		});
	}

	@Override
	public void Click(View v) {
		// Runs for every click before the switch, whichever view was tapped.
		AppUtils.postVisibility(false, v);
		switch (v.getId()) {
		case R.id.bt_other_get_codes:// 获取验证码
			mPhone = met_phone.getText().toString().trim();
			if (TextUtils.isEmpty(mPhone)) {
				ToastUtil.showToast("手机号不能为空");
			} else {
				// The saved token is cleared first, so a fresh send never carries a token left
				// over from an earlier image-code round.
				verify_tokey = "";
				getCodes(null);
			}
			break;
		case R.id.bt_ohter_bind:// 绑定登陆
			mPhone = met_phone.getText().toString().trim();
			mPassword = met_pwd.getText().toString().trim();
			// The phone is checked first. In new-user mode the code is then checked before the
			// password; in existing-account mode only the password is checked.
			if (TextUtils.isEmpty(mPhone)) {
				ToastUtil.showToast("手机号不能为空");
			} else if (isNew) {
				String codes = met_codes.getText().toString().trim();
				if (TextUtils.isEmpty(codes)) {
					ToastUtil.showToast("验证码不能为空");
				} else if (TextUtils.isEmpty(mPassword)) {
					ToastUtil.showToast("密码不能为空");
				} else {
					phoneBind1(codes);
				}
			} else if (TextUtils.isEmpty(mPassword)) {// 老用户
				ToastUtil.showToast("密码不能为空");
			} else {
				phoneBind2();
			}
			break;
		case R.id.tv_other_bind_selected:
			// Switching modes also shows or hides the code row, so the row always matches the
			// check Click will apply.
			if (isNew) {
				isNew = false;
				mrl_codes.setVisibility(View.GONE);
				mtv_select.setText("新用户绑定");
			} else {
				isNew = true;
				mrl_codes.setVisibility(View.VISIBLE);
				mtv_select.setText("已有帐号，直接绑定");
			}
			break;
		case R.id.bt_base_top_back:
			finish();
			break;
		// Submitting the image code greys out the send button at once, as a timer tick would. A
		// non-empty token from the dialog replaces the stored one; otherwise the token saved from
		// the 1200 response is sent.
		case R.id.bt_dialog_code:
			if (dialog != null) {
				String codes2 = dialog.getCode();
				if (TextUtils.isEmpty(codes2)) {
					ToastUtil.showToast(R.string.please_enter_code);
				} else {
					createDlg();
					mbt_send.setBackgroundDrawable(MyApplication.sResource.getDrawable(R.drawable.shape_lightgray1_entity));
					mbt_send.setPadding(15, 0, 15, 0);
					mbt_send.setClickable(false);
					String codess = dialog.getVerifyToken();
					if (!TextUtils.isEmpty(codess)) {
						verify_tokey = codess;
					}

					getCodes(codes2);
					dialog.dismiss();
				}
			}
			break;

		default:
			break;
		}
	}
}
