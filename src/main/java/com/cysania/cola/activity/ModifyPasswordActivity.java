/*
 * Lets the user set a new password for the phone number passed in the starting intent, confirmed
 * by a verification code requested for that number. The send button is locked behind a 60-second
 * countdown, and getCodes asks the server for a code. When the server answers with error code
 * 1200, getCodes opens CodeInputDialog with an image. Click also handles the dialog's
 * bt_dialog_code button, which repeats the request with the typed code and the stored
 * verify_tokey. The confirm button checks the code and both password fields, then modifyPassword
 * saves the password and opens LoginAct on success.
 */
package com.cysania.cola.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b.a.d.c;
import com.cysania.cola.BaseActivity;
import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.bean.Status;
import com.cysania.cola.constants.ApiUrls;
import com.cysania.cola.dialog.CodeInputDialog;
import com.cysania.cola.image.BaseRequest;
import com.cysania.cola.image.DeviceUtils;
import com.cysania.cola.image.HttpUtils;
import com.rensafen.common.util.AppUtils;
import com.rensafen.common.util.PhoneValidator;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("ClickableViewAccessibility")
public class ModifyPasswordActivity extends BaseActivity {

	private TextView mtv_title, mtv_promt;
	private ImageView mbt_back;
	Button mbt_send;
	private Button mbt_sure;
	private EditText met_codes, met_pwd1, met_pwd2;
	private String mPhone, mReceiveCodes, mPassword1, mPassword2;
	private LinearLayout mll_body;
	/**
	 * Runs 60 seconds in one-second ticks while the send button is locked; onTick shows whole
	 * seconds left by integer division, so 45000 ms gives "45s重新发送" and 59999 ms gives "59s".
	 * getCodes calls onFinish directly after cancel, so onFinish must keep working outside the
	 * timer.
	 */
	CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			mbt_send.setBackgroundDrawable(MyApplication.sResource.getDrawable(R.drawable.shape_lightgray1_entity));
			// Padding is set again after each background swap because setting a background
			// drawable can replace the view's padding with the drawable's own.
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

	@Override
	public void initView() {
		setContentView(R.layout.activity_modify_password);
		mbt_back = (ImageView) findViewById(R.id.bt_base_top_back);
		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
		mtv_promt = (TextView) findViewById(R.id.tv_modify_pwd_promt);
		met_codes = (EditText) findViewById(R.id.et_modify_pwd_codes);
		mbt_send = (Button) findViewById(R.id.bt_modify_pwd_send);
		met_pwd1 = (EditText) findViewById(R.id.et_modify_pwd_pwd1);
		met_pwd2 = (EditText) findViewById(R.id.et_modify_pwd_pwd2);
		mbt_sure = (Button) findViewById(R.id.bt_modify_pwd_sure);
		mll_body = (LinearLayout) findViewById(R.id.ll_modify_body);
	}

	@Override
	public void setView() {
		AppUtils.postVisibility(false, met_codes);
		// The activity must be started with extras holding "phone"; without any extras getExtras()
		// returns null and this line throws.
		mPhone = getIntent().getExtras().getString("phone");
		mtv_title.setText(MyApplication.string(R.string.change_password));
		String promt = MyApplication.string(R.string.verification_codes_promt) + mPhone;
		mtv_promt.setText(promt);
		mbt_send.setClickable(false);
		// The button is locked and the countdown starts as soon as the screen is shown, so no
		// resend is possible for the first 60 seconds.
		timer.start();
	}

	@Override
	public void setListener() {
		mbt_back.setOnClickListener(onClick);
		mbt_send.setOnClickListener(onClick);
		mbt_sure.setOnClickListener(onClick);
		mll_body.setOnTouchListener(onTouch);
	}

	@Override
	public void Click(View view) {
		AppUtils.postVisibility(false, view);
		switch (view.getId()) {
			case R.id.bt_base_top_back:
				finish();
				break;
			case R.id.bt_modify_pwd_send:
				// An empty or invalid phone shows a toast and sends nothing.
				if (TextUtils.isEmpty(mPhone) || !PhoneValidator.isPhoneNumber(mPhone)) {
					ToastUtil.show("请输入正确手机号");
				} else {
					// Clearing the token means a request from this button carries no verify_token,
					// and passing null adds no phone_verify.
					verify_tokey = "";
					getCodes(null);
				}
				break;
			case R.id.bt_modify_pwd_sure:
				mReceiveCodes = met_codes.getText().toString();
				mPassword1 = met_pwd1.getText().toString();
				mPassword2 = met_pwd2.getText().toString();
				// Checked in order (code, first password, second password, equality), so only the
				// first failed check shows a toast.
				if (TextUtils.isEmpty(mReceiveCodes)) {
					ToastUtil.show("请输入验证码");
				} else if (TextUtils.isEmpty(mPassword1)) {
					ToastUtil.show("请输入密码");
				} else if (TextUtils.isEmpty(mPassword2)) {
					ToastUtil.show("请输入密码");
				} else if (!mPassword1.equals(mPassword2)) {
					ToastUtil.show("两次输入密码不一致");
				} else {
					// The progress dialog opened here is closed in both callbacks of
					// modifyPassword.
					createDlg();
					modifyPassword();
				}
				break;
			case R.id.bt_dialog_code:
				if (dialog != null) {
					String code = dialog.getCode();
					if (TextUtils.isEmpty(code)) {
						ToastUtil.show(R.string.please_enter_code);
					} else {
						createDlg();
						// The send button is locked before the request; a success restarts the
						// countdown, and a failure unlocks it through onFinish.
						mbt_send.setBackgroundDrawable(MyApplication.sResource.getDrawable(R.drawable.shape_lightgray1_entity));
						mbt_send.setPadding(15, 0, 15, 0);
						mbt_send.setClickable(false);
						String v = dialog.getVerifyToken();
						// A token from the dialog replaces the stored one only when non-empty;
						// otherwise the token kept from the 1200 response is sent.
						if (!TextUtils.isEmpty(v)) {
							verify_tokey = v;
						}
						getCodes(code);
						dialog.dismiss();
					}
				}
			default:
				break;
		}
	}

	/** 保存密码 */
	private void modifyPassword() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("phone", mPhone);
		map.put("password", mPassword1);
		map.put("verify", mReceiveCodes);
		// Posts phone, new password and code to savePasswordUrl; a failed status shows the
		// server's error text.
		HttpUtils.post(ApiUrls.savePasswordUrl, map, new BaseRequest<String>() {
			@Override
			public void onResult(ResponseBean resultInfo) {
				closeDlg();
				if (resultInfo.getStatus().isSucceed()) {
					ToastUtil.show("密码修改成功");
					Intent login = new Intent(ModifyPasswordActivity.this,
							LoginAct.class);
					// If a LoginAct is already in the task, every activity above it, this one
					// included, is finished.
					login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(login);
				} else {
					ToastUtil.show(resultInfo.getStatus()
							.getErrorDesc());
				}
			}

			@Override
			public void onFailure(c error, String msg) {
				closeDlg();
			}
		});
	}

	/**
	 * verify_tokey keeps the token between requests so the next getCodes call can send it; mImage
	 * holds the last image value given to the dialog.
	 */
	String verify_tokey, mImage;

	/**
	 * Created on the first 1200 response and reused afterwards, so it stays null until then and
	 * the bt_dialog_code case does nothing.
	 */
	CodeInputDialog dialog;

	/** 获取验证码 */
	private void getCodes(String phoneVerify) {
		Map<String, Object> map = new HashMap<String, Object>();
		// The phone number is sent under the key "email", together with the device id; the token
		// and typed code are added only when non-empty.
		map.put("email", mPhone);
		map.put("device_id", DeviceUtils.getDeviceId());
		if (!TextUtils.isEmpty(verify_tokey)) {
			map.put("verify_token", verify_tokey);
		}
		if (!TextUtils.isEmpty(phoneVerify)) {
			map.put("phone_verify", phoneVerify);
		}
		HttpUtils.post(ApiUrls.findPasswordUrl, map, new BaseRequest<String>() {
			@Override
			public void onResult(ResponseBean resultInfo) {
				closeDlg();
				if (resultInfo.getStatus().isSucceed()) {
					timer.start();
				} else {
					// Cancelling and calling onFinish unlocks the send button at once, so the user
					// can retry without waiting out the countdown.
					timer.cancel();
					timer.onFinish();
					Status status = resultInfo.getStatus();
					// For error code 1200 the response's token and image are kept, and the dialog
					// is shown with that image; any other error code just shows its description.
					if (1200 == status.getErrorCode()) {
						verify_tokey = status.getVerify_token();
						mImage = status.getImg();
						if (dialog == null) {
							dialog = new CodeInputDialog(ModifyPasswordActivity.this);
							dialog.showImage(mImage);
							dialog.show();
						} else {
							dialog.showImage(mImage);
							dialog.show();
						}
					} else {
						ToastUtil.show(status.getErrorDesc());
					}
				}
			}

			@Override
			public void onFailure(c error, String msg) {
				// A network failure unlocks the send button and shows the no-network message.
				timer.cancel();
				timer.onFinish();
				closeDlg();
				ToastUtil.show(R.string.no_network);
			}
		});
	}

	private View.OnTouchListener onTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			AppUtils.postVisibility(false, v);
			// Returning false leaves the touch unconsumed, so the body keeps its normal touch
			// handling.
			return false;
		}
	};

}
