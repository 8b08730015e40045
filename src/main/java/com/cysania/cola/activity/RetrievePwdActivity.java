/*
 * Checks the phone number and, once its row is shown, the image code, then posts them with the
 * device id to the find-password endpoint; on success it moves on with the phone. mVerifyToken is
 * shared across requests: it is set from an error-1200 status or from a refresh reply, and every
 * later submit sends it, so the token always pairs with the image on screen. The confirm button
 * and the image are made unclickable while their request runs, and both the result and failure
 * callbacks make them clickable again.
 */
package com.cysania.cola.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.b.a.d.c;
import com.cysania.cola.BaseActivity;
import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.bean.Status;
import com.cysania.cola.constants.ApiUrls;
import com.cysania.cola.image.BaseRequest;
import com.cysania.cola.image.DeviceUtils;
import com.cysania.cola.image.HttpUtils;
import com.rensafen.common.util.AppUtils;
import com.rensafen.common.util.PhoneValidator;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码, step 1: the phone number gets an SMS code, then ModifyPasswordActivity (extra phone)
 * takes the code and the new password. When the server asks for it (error 1200) an image code is
 * shown and sent along.
 */
@SuppressLint("ClickableViewAccessibility")
public class RetrievePwdActivity extends BaseActivity {

	private LinearLayout mll_body;
	EditText met_phone;
	LinearLayout mll_code;
	ImageView miv_code;
	EditText met_code;
	Button mbt_sure;
	/**
	 * Token that goes with the image code on screen. It stays empty until the server first asks
	 * for an image code, and while it is empty no verify_token is sent.
	 */
	String mVerifyToken;
	/**
	 * The bitmap now shown in miv_code, kept so it can be recycled when a newer image replaces it.
	 */
	private Bitmap mCodeBitmap;

	@Override
	public void initView() {
		setContentView(R.layout.activity_retrieve_password);
		initBar();
		mll_body = (LinearLayout) findViewById(R.id.ll_retrieve_body);
		met_phone = (EditText) findViewById(R.id.registered_mail);
		mll_code = (LinearLayout) findViewById(R.id.ll_return_pwd_code);
		miv_code = (ImageView) findViewById(R.id.iv_return_pwd_code);
		met_code = (EditText) findViewById(R.id.et_return_pwd_code);
		mbt_sure = (Button) findViewById(R.id.forget_sure);
	}

	@Override
	public void setView() {
		setTopTitle(MyApplication.string(R.string.pwd_back));
		// The image code row starts hidden and only showCodeImage reveals it, so the code is
		// optional until the server asks for one.
		mll_code.setVisibility(View.GONE);
	}

	@Override
	public void setListener() {
		mbt_sure.setOnClickListener(onClick);
		miv_code.setOnClickListener(onClick);
		mll_body.setOnTouchListener(onTouch);
	}

	@Override
	public void Click(View v) {
		AppUtils.postVisibility(false, v);
		switch (v.getId()) {
		case R.id.forget_sure:
			String phone = met_phone.getText().toString().trim();
			String code = met_code.getText().toString().trim();
			if (TextUtils.isEmpty(phone) || !PhoneValidator.isPhoneNumber(phone)) {
				ToastUtil.show("请输入正确手机号");
			} else if (mll_code.getVisibility() == View.VISIBLE && TextUtils.isEmpty(code)) {
				ToastUtil.show(R.string.please_enter_code);
			} else {
				// Blocks a second submit until onResult or onFailure makes the button clickable
				// again.
				mbt_sure.setClickable(false);
				createDlg();
				sendCodes(phone, code);
			}
			break;
		case R.id.iv_return_pwd_code:
			// 换一张图片验证码
			miv_code.setClickable(false);
			refreshCodeImage();
			break;
		default:
			break;
		}
	}

	/** 发送短信验证码 */
	private void sendCodes(final String phone, String phoneVerify) {
		Map<String, Object> map = new HashMap<String, Object>();
		// The phone number is sent under the "email" key, as ModifyPasswordActivity does.
		map.put("email", phone);
		map.put("device_id", DeviceUtils.getDeviceId());
		if (!TextUtils.isEmpty(mVerifyToken)) {
			map.put("verify_token", mVerifyToken);
		}
		if (!TextUtils.isEmpty(phoneVerify)) {
			map.put("phone_verify", phoneVerify);
		}
		HttpUtils.post(ApiUrls.findPasswordUrl, map, new BaseRequest<String>() {
			@Override
			public void onResult(ResponseBean resultInfo) {
				closeDlg();
				mbt_sure.setClickable(true);
				if (resultInfo.getStatus().isSucceed()) {
					Intent intent = new Intent(RetrievePwdActivity.this,
							ModifyPasswordActivity.class);
					intent.putExtra("phone", phone);
					startActivity(intent);
				} else {
					Status status = resultInfo.getStatus();
					// Error 1200 means the server wants an image code. The returned token and
					// image replace the current ones, and the user stays on this screen to type
					// the code and submit again.
					if (1200 == status.getErrorCode()) {
						mVerifyToken = status.getVerify_token();
						showCodeImage(status.getImg());
					} else {
						ToastUtil.show(status.getErrorDesc());
					}
				}
			}

			@Override
			public void onFailure(c error, String msg) {
				closeDlg();
				mbt_sure.setClickable(true);
				ToastUtil.show(R.string.no_network);
			}
		});
	}

	/**
	 * Asks for a fresh image code with no body. On success the reply's data JSON gives the new
	 * verify_token and img. A parse failure is only logged, which leaves the old token and image
	 * in place.
	 */
	final void refreshCodeImage() {
		HttpUtils.post(ApiUrls.refreshPhoneVerifyUrl, (Map<String, Object>) null,
				new BaseRequest<String>() {
					@Override
					public void onResult(ResponseBean result) {
						miv_code.setClickable(true);
						if (result.getStatus().isSucceed()) {
							try {
								JSONObject data = new JSONObject(result.getData());
								mVerifyToken = data.optString("verify_token");
								showCodeImage(data.optString("img"));
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							ToastUtil.show(result.getStatus().getErrorDesc());
						}
					}

					@Override
					public void onFailure(c error, String msg) {
						miv_code.setClickable(true);
						ToastUtil.show(R.string.no_network);
					}
				});
	}

	/** Shows the image code row with the base64 image. */
	final void showCodeImage(String base64) {
		mll_code.setVisibility(View.VISIBLE);
		// Any typed code belongs to the old image, so it is cleared even when no new image
		// arrives.
		met_code.setText("");
		if (TextUtils.isEmpty(base64)) {
			return;
		}
		try {
			Bitmap bitmap = AppUtils.decodeBitmap(base64);
			miv_code.setImageBitmap(bitmap);
			// The old bitmap is recycled only after the view holds the new one, so the view never
			// draws a recycled bitmap.
			if (mCodeBitmap != null) {
				mCodeBitmap.recycle();
			}
			mCodeBitmap = bitmap;
		} catch (OutOfMemoryError err) {
			// 内存不足时不显示验证码图片
		}
	}

	/**
	 * Returns false so the touch is not consumed and still reaches the views beneath.
	 */
	private View.OnTouchListener onTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			AppUtils.postVisibility(false, v);
			return false;
		}
	};

}
