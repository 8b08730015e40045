/*
 * Popup offering to share a red-envelope link to WeChat chat or Moments. Choices go through
 * WeChatShareClickListener, and share results go to WechatSharePostListener. refreshAndShow copies
 * the link, picture, content and title from the current person; only when all four are non-empty
 * does it set both chat and Moments content on the share service, show the popup centered and dim
 * the activity to half alpha. dismiss restores the alpha. reportShare posts the person's uid and
 * sid to the read-red-packet endpoint with a callback.
 */
package com.cysania.cola.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cysania.cola.R;
import com.cysania.cola.bean.Person;
import com.cysania.cola.constants.ApiUrls;
import com.cysania.cola.image.HttpUtils;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.HashMap;
import java.util.Map;

@SuppressLint({"ViewConstructor", "InflateParams"})
public class ShareWechatPopup extends PopupWindow {
	private View contentView;
	private LinearLayout wechatLayout, friendLayout;
	Activity activity;
	boolean friendMode = false;

	// Package-visible so the click and post listeners can reach it. Its descriptor string differs
	// from the one used by NewRedDialog's service.
	final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share.wechat");
	// The four share fields are filled by refreshAndShow and read by shareContent; they are null
	// until the first refresh.
	private String redUrl = null;
	private String redPic = null;
	private String redContent = null;
	private String redTitle = null;

	SocializeListeners.SnsPostListener shareListener = new WechatSharePostListener(this);

	/**
	 * 阻断触摸事件，防止点其他地方popwindow消失
	 */
	private View.OnTouchListener touchListener = new NoOpTouchListener(this);
	/**
	 * 设置按钮监听器
	 */
	private View.OnClickListener clickListener = new WeChatShareClickListener(this);

	public ShareWechatPopup(Activity context, boolean friendMode) {
		super(context);
		this.friendMode = friendMode;
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = context;
		contentView = mLayoutInflater.inflate(R.layout.popupwindow_share_wechat, null);
		wechatLayout = (LinearLayout) contentView.findViewById(R.id.ll_share_wechat_click);
		friendLayout = (LinearLayout) contentView.findViewById(R.id.ll_share_friend_click);

		WindowManager mWindowManager = (WindowManager) this.activity
				.getSystemService(Context.WINDOW_SERVICE);
		int width = mWindowManager.getDefaultDisplay().getWidth();

		this.setContentView(contentView);
		// Popup width is the screen width less 100 px, for example 980 on a 1080 px wide screen.
		this.setWidth(width - 100);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);

		this.setBackgroundDrawable(null);

		contentView.setOnTouchListener(touchListener);
		wechatLayout.setOnClickListener(clickListener);
		friendLayout.setOnClickListener(clickListener);

		shareService.c().p();

		configureWeChat();

		// Focusable in touch mode so the root gets the back key for DismissOnKeyListener.
		contentView.setFocusableInTouchMode(true);
		contentView.setOnKeyListener(new DismissOnKeyListener(this));
	}

	@Override
	public void dismiss() {
		super.dismiss();
		setWindowAlpha(1.0f);
	}

	/**
	 * 设置窗口透明度
	 */
	public void setWindowAlpha(float f) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = f;
		activity.getWindow().setAttributes(lp);
	}

	private void showShare() {
		// Content is configured on the service before the popup appears, so it is in place before
		// any share tap.
		shareContent();
		// 显示窗口
		this.showAtLocation(this.activity.getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);// 设置layout在PopupWindow中显示的位置
		setWindowAlpha(0.5f);
	}

	/**
	 * 刷新微信分享信息并显示
	 */
	public void refreshAndShow() {
		Person person = Person.getCurPerson();
		redUrl = person.getRed_url();
		redPic = person.getRed_pic();
		redContent = person.getRed_content();
		redTitle = person.getRed_title();
		// The fields are overwritten before this check, so an incomplete set still replaces older
		// values even though nothing is shown.
		if (!TextUtils.isEmpty(redUrl) && !TextUtils.isEmpty(redPic)
				&& !TextUtils.isEmpty(redContent) && !TextUtils.isEmpty(redTitle)) {
			showShare();
		}
	}

	/**
	 * 配置微信分享内容
	 */
	private void shareContent() {
		// One image object serves both the chat and the Moments content, which also carry the same
		// title, text and link.
		UMImage image = new UMImage(activity, redPic);
		WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
		weiXinShareContent.d(redContent);
		weiXinShareContent.a(redTitle);
		weiXinShareContent.b(redUrl);
		weiXinShareContent.a((UMediaObject) image);
		shareService.a(weiXinShareContent);
		CircleShareContent circleShareContent = new CircleShareContent();
		circleShareContent.a(redTitle);
		circleShareContent.d(redContent);
		circleShareContent.b(redUrl);
		circleShareContent.a((UMediaObject) image);
		shareService.a(circleShareContent);
	}


	/**
	 * 注册微信
	 */
	private void configureWeChat() {
		com.umeng.socialize.weixin.a.a_2 mUmWechat = new com.umeng.socialize.weixin.a.a_2(activity, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		mUmWechat.a(false);
		mUmWechat.i();
		com.umeng.socialize.weixin.a.a_2 mUmCircle = new com.umeng.socialize.weixin.a.a_2(activity, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		mUmCircle.d(true);
		mUmCircle.a(false);
		mUmCircle.i();
	}


	/**
	 * 判断应用是否安装
	 */
	private boolean isAppInstalled(String packagename) {
		// Null or empty names return false without a lookup. Otherwise a NameNotFoundException
		// from the package manager means not installed; GET_UNINSTALLED_PACKAGES also matches apps
		// removed with their data kept.
		boolean installed = false;
		if (packagename == null || "".equals(packagename))
			return installed;
		try {
			ApplicationInfo info = activity.getPackageManager()
					.getApplicationInfo(packagename,
							PackageManager.GET_UNINSTALLED_PACKAGES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	/**
	 * 向服务器提交请求
	 */
	final void reportShare() {
		// The request body nests uid and sid under a session key, as {session: {uid, sid}}. The
		// callback receives this popup and the same person object read here.
		Person person = Person.getCurPerson();
		Map<String, Object> param = new HashMap<>();
		Map<String, Object> session = new HashMap<>();
		session.put("uid", person.getUid());
		session.put("sid", person.getSid());
		param.put("session", session);
		HttpUtils.post(ApiUrls.readRedpacketUrl, param, new ReadStatusCallback(this, person));
	}
}
