/*
 * Shows the current Person's profile. setView fills the rows once from Person.getCurPerson, and
 * the listener added in setListener refreshes them on every Person change until onDestroy removes
 * it. All rows share the onClick listener and are told apart by id in Click. A tap opens the
 * avatar dialog, ModifyInfoAct for one field, an invite web page or AccountBindAct, or copies the
 * invite code. Camera, album and crop results come back through onActivityResult to the avatar
 * dialog. initView must run before setView and setListener, since both use the views it finds.
 */
package com.cysania.cola.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysania.cola.BaseActivity;
import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.bean.Person;
import com.cysania.cola.dialog.ChangeHeadDialog2;
import com.cysania.cola.image.DeviceUtils;
import com.rensafen.common.util.ImageLoader;

/**
 * 个人资料: avatar (ChangeHeadDialog2), nickname, email and alipay (ModifyInfoAct), the invite
 * code (copied on tap), entering a friend's invite code (web page) and third-party binding
 * (AccountBindAct). The rows follow Person changes.
 */
public class PersonMessageAct extends BaseActivity {

	private RelativeLayout mrl_head, mrl_nickname, mrl_email, mrl_alipay, mrl_code, mrl_invite,
			mrl_bind;
	ImageView miv_head;
	TextView mtv_nickname, mtv_email, mtv_alipay, mtv_code;
	private TextView mtv_code_promt;
	ImageLoader mHeadLoader;
	/**
	 * Made on the first avatar tap and kept, so onActivityResult can pass it the results of the
	 * pictures it started.
	 */
	ChangeHeadDialog2 mHeadDialog;

	@Override
	public void initView() {
		setContentView(R.layout.activity_person_message);
		initBar();
		mrl_head = (RelativeLayout) findViewById(R.id.rl_person_head);
		miv_head = (ImageView) findViewById(R.id.iv_person_head);
		mrl_nickname = (RelativeLayout) findViewById(R.id.rl_person_nickname);
		mtv_nickname = (TextView) findViewById(R.id.tv_person_nickname);
		mrl_email = (RelativeLayout) findViewById(R.id.rl_person_email);
		mtv_email = (TextView) findViewById(R.id.tv_person_email);
		mrl_alipay = (RelativeLayout) findViewById(R.id.rl_person_alipay);
		mtv_alipay = (TextView) findViewById(R.id.tv_person_alipay);
		mrl_code = (RelativeLayout) findViewById(R.id.rl_person_code);
		mtv_code = (TextView) findViewById(R.id.tv_person_code);
		mtv_code_promt = (TextView) findViewById(R.id.tv_person_code_promt);
		mrl_invite = (RelativeLayout) findViewById(R.id.rl_person_invite);
		mrl_bind = (RelativeLayout) findViewById(R.id.rl_person_bind);
	}

	@Override
	public void setView() {
		setTopTitle(MyApplication.string(R.string.person_message));
		mHeadLoader = new ImageLoader(this, R.drawable.head_bg);
		// Reads the same "config" preferences file as BaseApplication.getPreferences. A missing or
		// empty invite_tip hides the prompt.
		SharedPreferences config = getSharedPreferences("config", Context.MODE_PRIVATE);
		String tip = config.getString("invite_tip", null);
		if (!TextUtils.isEmpty(tip)) {
			mtv_code_promt.setText(tip);
			mtv_code_promt.setVisibility(View.VISIBLE);
		} else {
			mtv_code_promt.setVisibility(View.GONE);
		}
		// Needs mHeadLoader, set just above, because updateInfo loads the avatar with it.
		updateInfo(Person.getCurPerson());
	}

	@Override
	public void setListener() {
		mrl_head.setOnClickListener(onClick);
		mrl_nickname.setOnClickListener(onClick);
		mrl_email.setOnClickListener(onClick);
		mrl_alipay.setOnClickListener(onClick);
		mrl_code.setOnClickListener(onClick);
		mrl_invite.setOnClickListener(onClick);
		mrl_bind.setOnClickListener(onClick);
		Person.addPersonChangeListener(personChange);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, Person changes would keep reaching a destroyed activity and updating its
		// dead views.
		Person.removePersonChangeListener(personChange);
	}

	final void updateInfo(Person person) {
		String avatar = person.getAvatar128();
		// An empty avatar url leaves the image view showing what it already had.
		if (!TextUtils.isEmpty(avatar)) {
			mHeadLoader.display(miv_head, avatar);
		}
		mtv_nickname.setText(person.getNickname());
		mtv_email.setText(person.getEmail());
		mtv_alipay.setText(person.getAlipay());
		mtv_code.setText(person.getInvite_code());
	}

	@Override
	public void Click(View v) {
		// Read again on each tap, so the values passed on are the latest ones.
		Person person = Person.getCurPerson();
		switch (v.getId()) {
		case R.id.rl_person_head:
			if (mHeadDialog == null) {
				mHeadDialog = new ChangeHeadDialog2(this);
			}
			mHeadDialog.showDialog();
			break;
		case R.id.rl_person_nickname:
			modifyInfo(R.string.modify_nickname, "nickname", person.getNickname());
			break;
		case R.id.rl_person_email:
			modifyInfo(R.string.modify_email, "email", person.getEmail());
			break;
		case R.id.rl_person_alipay:
			modifyInfo(R.string.modify_alipay, "alipay", person.getAlipay());
			break;
		case R.id.rl_person_code:
			// 复制邀请码
			String code = person.getInvite_code();
			if (!TextUtils.isEmpty(code)) {
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// The label "invite_code" only names the clip. An empty code copies nothing and
				// shows no toast.
				clip.setPrimaryClip(ClipData.newPlainText("invite_code", code));
				ToastUtil.show(R.string.copy_success);
			}
			break;
		case R.id.rl_person_invite: {
			// 填写好友的邀请码
			Intent intent = new Intent();
			// MyApplication.is_x5 chooses between the two web screens; both get the same extras.
			if (MyApplication.is_x5) {
				intent.setClass(this, WebX5Act.class);
			} else {
				intent.setClass(this, WebAct.class);
			}
			// user_format is filled with the uid, the sid and the device id, then appended to
			// enter_invite_url to make the page address.
			String suffix = String.format(MyApplication.string(R.string.user_format),
					person.getUid(), person.getSid(), DeviceUtils.getDeviceId());
			Bundle bundle = new Bundle();
			bundle.putString("name", MyApplication.string(R.string.enter_invitation_code));
			bundle.putString("url", MyApplication.string(R.string.enter_invite_url) + suffix);
			bundle.putInt("type", 4);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
		case R.id.rl_person_bind:
			goActivity(AccountBindAct.class, null);
			break;
		default:
			break;
		}
	}

	/**
	 * Opens ModifyInfoAct for one field; type is nickname, email or alipay.
	 */
	private void modifyInfo(int titleId, String type, String text) {
		Bundle bundle = new Bundle();
		bundle.putString("title", MyApplication.string(titleId));
		bundle.putString("type", type);
		bundle.putString("text", text);
		// The nickname is sent twice, under "text" and under "nickname". Only this type gets the
		// extra key.
		if ("nickname".equals(type)) {
			bundle.putString("nickname", text);
		}
		goActivity(ModifyInfoAct.class, bundle);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 拍照、相册和裁剪的结果交给头像对话框
		if (mHeadDialog != null) {
			// Every result is forwarded, whatever its requestCode. Results that arrive before the
			// dialog is first created go nowhere.
			mHeadDialog.handleActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Assigned at construction, so it exists when setListener registers it and when onDestroy
	 * removes the same instance.
	 */
	private Person.PersonChangeListener personChange = new Person.PersonChangeListener() {

		@Override
		public void onChange(Person person) {
			updateInfo(person);
		}
	};

}
