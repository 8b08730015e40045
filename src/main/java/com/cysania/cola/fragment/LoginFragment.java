/*
 * Login screen with an account field, a password field and three third-party sign-in icons. Views
 * are bound by ButterKnife in onCreateView, setupViews attaches a FormValidator to the login
 * button and builds the ShareBuilder from the social service taken from the LoginAct host in
 * onAttach. onClick routes each control: form login and the code dialog both call
 * ApiRequester.login with loginCallback, while each social icon records loginType, disables itself
 * and starts authorization with authListener. onStart pre-fills the account from the Users
 * preferences, and onDestroyView releases both input fields.
 */
package com.cysania.cola.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.activity.LoginAct;
import com.cysania.cola.activity.RetrievePwdActivity;
import com.cysania.cola.api.ApiRequester;
import com.cysania.cola.api.RequestCallback;
import com.cysania.cola.dialog.CodeInputDialog;
import com.cysania.cola.actions.ShareBuilder;
import com.cysania.cola.validation.FormValidator;
import com.cysania.cola.validation.PasswordValidator;
import com.cysania.cola.validation.RequiredPhoneValidator;
import com.cysania.cola.validation.ValidationRule;
import com.cysania.cola.listener.StringCallback;
import com.cysania.cola.image.DeviceUtils;
import com.rensafen.common.BaseFragment;
import com.rensafen.common.util.AppUtils;
import com.rensafen.common.widget.ClearEditTextView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

//登录
@SuppressLint("ClickableViewAccessibility") public class LoginFragment extends BaseFragment 
	implements View.OnClickListener, View.OnTouchListener, StringCallback {
    @Bind(R.id.rl_login_body)
    LinearLayout mll_body;
    @Bind(R.id.tv_login_user)
    ClearEditTextView met_user;
    @Bind(R.id.et_login_pwd)
    ClearEditTextView met_pwd;
    @Bind(R.id.bt_login_pwd_back)
    Button mbt_pwd_back;
    @Bind(R.id.bt_login_login)
    Button mbt_login;
    @Bind(R.id.iv_login_wechat)
    ImageView miv_wechat;
    @Bind(R.id.iv_login_sina)
    ImageView miv_sina;
    @Bind(R.id.iv_login_qq)
    ImageView miv_qq;

	private FormValidator loginValidator;
    private UMSocialService socialService;
	/**
	 * Built in setupViews, so it is null until onCreateView has run.
	 */
	ShareBuilder authHelper;
	
	/**
	 * Set to an empty string on form login and passed in the slot that the code-dialog path fills
	 * with the verify token.
	 */
	String password;
	String platform;
	String openId;
	String unionId;
	/**
	 * Holds "Wechat", "QQ" or "sina", set just before the matching authorization starts.
	 */
	String loginType;
	String token;
	String username;
	
	/**
	 * Read by onString and the code-button case; onString uses it without a null check, so the
	 * dialog must exist before that method is called.
	 */
	CodeInputDialog codeDialog;
	
	boolean codeSent = false;
	boolean needsReset = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a LoginAct, since the activity field is cast to it here.
		socialService = ((LoginAct) this.activity).getController();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, rootView);
        setupViews();
		
		bindListeners();
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// When the flag is set, the loading dialog is shown again on return and the flag is
		// cleared so it happens once.
		if (needsReset) {
			showLoadingDialog();
			needsReset = false;
		}
		// Runs on every resume, so the WeChat icon disabled in onClick becomes usable again after
		// leaving and returning.
		miv_wechat.setClickable(true);
	};
	
	@Override
	public void onStart() {
		super.onStart();
		// A stored mobile number wins over a stored name, and either one is used only when the
		// account field is blank; a non-empty field is never overwritten, and the password is
		// cleared only when a value is filled in.
		SharedPreferences preferences = MyApplication.sContext.getSharedPreferences("Users",
				Context.MODE_PRIVATE);
		String mobile = preferences.getString("mobile", null);
		String name = preferences.getString("name", null);
		String accountString = met_user.getText().toString().trim();
		if (!TextUtils.isEmpty(mobile) && TextUtils.isEmpty(accountString)) {
			met_user.setText(mobile);
			met_pwd.setText("");
		} else if (!TextUtils.isEmpty(name) && TextUtils.isEmpty(accountString)) {
			met_user.setText(name);
			met_pwd.setText("");
		}
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both fields are null-checked before release.
        if (met_user != null) {
            met_user.release();
        }
        if (met_pwd != null) {
            met_pwd.release();
        }
        socialService.b(authListener);
        socialService.c().d(SHARE_MEDIA.SINA);
        socialService.c().d(SHARE_MEDIA.WEIXIN);
        socialService.c().d(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    private void setupViews() {
		
		AppUtils.postVisibility(false, met_user);
		
		// 登录表单校验
		loginValidator = new FormValidator(mbt_login)
			.addRule(new ValidationRule(met_user, new RequiredPhoneValidator()))
			.addRule(new ValidationRule(met_pwd, new PasswordValidator())).watchInputs();
		
		authHelper = new ShareBuilder((Activity)activity).setSocialService(socialService);
	}
	
	private void bindListeners() {
		mbt_login.setOnClickListener(this);
		mbt_pwd_back.setOnClickListener(this);
		miv_qq.setOnClickListener(this);
		miv_sina.setOnClickListener(this);
		miv_wechat.setOnClickListener(this);
		mll_body.setOnTouchListener(this);
	}

	@Override
	public void onClick(View view) {
		AppUtils.postVisibility(false, view);
		switch (view.getId()) {
		case R.id.bt_login_pwd_back:// 找回密码
			startActivity(new Intent(activity, RetrievePwdActivity.class));
			break;
		
		case R.id.bt_login_login:// 登录
			String login_user = met_user.getText().toString().trim();
			String login_pwd = met_pwd.getText().toString().trim();
			// Nothing is sent unless validate() passes; the trimmed account and password go out
			// with an empty token and a null code.
			if (loginValidator.validate()) {
				password = "";
				showLoadingDialog();
				ApiRequester.login(login_user, login_pwd, password, null, loginCallback);
			}
			break;
			
		case R.id.iv_login_wechat:
			// WeChat authorization starts only if package "com.tencent.mm" is installed. The icon
			// stays disabled until onResume() runs.
			if (DeviceUtils.isPackageInstalled("com.tencent.mm")) {
				loginType = "Wechat";
				miv_wechat.setClickable(false);
				authHelper.configureWeChat().setShareContent(SHARE_MEDIA.WEIXIN)
					.authorize(authListener);
			} else {
				ToastUtil.show(R.string.wechat_not_installed);
			}
			break;
			
		case R.id.iv_login_qq:// 第三方QQ登陆
			loginType = "QQ";
			miv_qq.setClickable(false);
			authHelper.configureQQ().setShareContent(SHARE_MEDIA.QQ)
				.authorize(authListener);
			break;
			
		case R.id.iv_login_sina:// 第三方微博登陆
			loginType = "sina";
			miv_sina.setClickable(false);
			authHelper.configureSina().setShareContent(SHARE_MEDIA.SINA)
				.authorize(authListener);
			break;
			
		case R.id.bt_dialog_code:
			// Does nothing when no dialog exists; an empty code shows a toast and leaves the
			// dialog open, otherwise the dialog is dismissed right after the request is sent.
			if (codeDialog != null) {
				String code = codeDialog.getCode();
				if (TextUtils.isEmpty(code)) {
					ToastUtil.show(R.string.please_enter_code);
				} else {
					showLoadingDialog();
					String verifyToken = codeDialog.getVerifyToken();
					ApiRequester.login(met_user.getText().toString().trim(), met_pwd.getText().toString().trim(),
							verifyToken, code, loginCallback);
					codeDialog.dismiss();
				}
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onString(String input) {
		showLoadingDialog();
		String verifyToken = codeDialog.getVerifyToken();
		ApiRequester.login(met_user.getText().toString().trim(), met_pwd.getText().toString().trim(),
				verifyToken, input, loginCallback);
		codeDialog.dismiss();
	}
	
	// 登陆的方法
	SocializeListeners.UMAuthListener authListener = new LoginAuthListener(this);
	SocializeListeners.UMDataListener dataListener = new LoginUserInfoListener(this);
	RequestCallback<String> loginCallback = new LoginResultCallback(this);
	RequestCallback<String> codeCallback = new LoginBindResultCallback(this);

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		AppUtils.postVisibility(false, view);
		// Returning false leaves the touch unconsumed, so other handlers still receive it.
		return false;
	}
}
