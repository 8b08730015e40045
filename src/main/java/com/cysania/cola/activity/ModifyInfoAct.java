/*
 * Edits one profile field, nickname, alipay or email, chosen by the intent's "type" extra. setView
 * reads title, initial text, prompt and type from the extras and attaches the matching validator
 * to the input and sure button. Click validates, and ModifyInfo posts the trimmed text with the
 * session uid and sid to editUserinfoUrl. On success dealWith copies the value into the current
 * Person and notifies listeners before the screen finishes.
 */
package com.cysania.cola.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.b.a.d.c;
import com.cysania.cola.BaseActivity;
import com.cysania.cola.R;
import com.cysania.cola.bean.Person;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.constants.ApiUrls;
import com.cysania.cola.image.HttpUtils;
import com.cysania.cola.image.BaseRequest;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.validation.AlipayValidator;
import com.cysania.cola.validation.EmailValidator;
import com.cysania.cola.validation.FormValidator;
import com.cysania.cola.validation.NicknameValidator;
import com.cysania.cola.validation.ValidationRule;
import com.rensafen.common.widget.ClearEditTextView;

import java.util.HashMap;

/**
 * 类功能描述：个人信息
 */
public class ModifyInfoAct extends BaseActivity {

	private ClearEditTextView met_input;
	private Button mbt_sure;
	private TextView mtv_promt;
	private String mNickname;

	private String mType;
	private FormValidator mValidator;

	@Override
	public void initView() {
		setContentView(R.layout.activity_person_info);

		this.initBar();
		met_input = (ClearEditTextView) findViewById(R.id.et_person_info_input);
		mtv_promt = (TextView) findViewById(R.id.tv_person_info_promt);
		mbt_sure = (Button) findViewById(R.id.bt_person_info_sure);

	}

	@Override
	public void setView() {

		// All setup below depends on extras; without them the screen keeps its layout defaults and
		// no validator is made.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {

			String title = bundle.getString("title");
			setTopTitle(title);

			String text = bundle.getString("text");
			if (!TextUtils.isEmpty(text))
				met_input.setText(text);

			String promt = bundle.getString("promt");
			if (!TextUtils.isEmpty(promt))
				mtv_promt.setText(promt);

			// The validator is bound to the sure button, and watchInputs follows text changes in
			// the field.
			mValidator = new FormValidator(mbt_sure);
			mType = bundle.getString("type");
			if ("nickname".equalsIgnoreCase(mType)) {
				met_input.setHint("请输入昵称");

				// For a nickname, the "nickname" extra replaces any text set from the "text"
				// extra.
				mNickname = bundle.getString("nickname");
				if (!TextUtils.isEmpty(mNickname))
					met_input.setText(mNickname);

				mValidator.addRule(
						new ValidationRule(met_input,
								new NicknameValidator())).watchInputs();

			} else if ("alipay".equalsIgnoreCase(mType)) {
				met_input.setHint("请输入支付宝");
				mValidator.addRule(
						new ValidationRule(met_input,
								new AlipayValidator())).watchInputs();
			} else if ("email".equalsIgnoreCase(mType)) {
				met_input.setHint("请输入邮箱");
				mValidator.addRule(
						new ValidationRule(met_input,
								new EmailValidator())).watchInputs();
			}
		}
	}

	@Override
	public void setListener() {
		mbt_sure.setOnClickListener(onClick);
	}

	private void ModifyInfo(final String s) {
		// The progress dialog stays open until either callback closes it.
		createDlg();

		HashMap<String, Object> params = new HashMap<String, Object>();
		HashMap<String, Object> session = new HashMap<String, Object>();
		final Person p = Person.getCurPerson();
		// The request carries a session map with uid and sid, plus the field type and the new
		// value.
		session.put("uid", p.getUid());
		session.put("sid", p.getSid());
		params.put("session", session);
		params.put("type", mType);
		params.put("data", s);
		HttpUtils.post(ApiUrls.editUserinfoUrl, params,
				new BaseRequest<String>() {

					@Override
					public void onResult(ResponseBean rb) {
						closeDlg();
						if (rb.getStatus().isSucceed()) {
							// The local Person is changed only after the server reports success.
							dealWith(p, s);
							ToastUtil.show("修改成功");
							finish();
						} else {
							ToastUtil.show(rb.getStatus().getErrorDesc());
						}
					}

					@Override
					public void onFailure(c error, String msg) {
						closeDlg();
						ToastUtil.show(R.string.no_network);
					}

				});
	}

	final void dealWith(Person p, String s) {
		if ("nickname".equalsIgnoreCase(mType)) {
			p.setNickname(s);
		} else if ("alipay".equalsIgnoreCase(mType)) {
			p.setAlipay(s);
		} else if ("email".equalsIgnoreCase(mType)) {
			p.setEmail(s);
		}
		// Called after the setter so listeners, such as MainAct's badge updater, receive the new
		// value.
		Person.notifyChange(p);
	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.bt_base_top_back:
			finish();
			break;
		case R.id.bt_person_info_sure:
			// Validation runs on the field itself; the value sent is trimmed, so leading and
			// trailing spaces are dropped.
			if (mValidator.validate()) {
				ModifyInfo(met_input.getText().toString().trim());
			}
			break;
		default:
			break;
		}

	}
}
