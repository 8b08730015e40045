/*
 * Centered popup that shows red-envelope share details (amount, type, title, content and an
 * optional marker) with a confirm button. The constructor inflates the layout and sizes the window
 * to the screen width less 40 px. It also installs a touch listener that consumes all touches, the
 * confirm click handler and a back-key handler. showPopup dims the activity window to half alpha
 * and dismiss restores full alpha, so the two work as a pair. A separate loading dialog can be
 * shown and hidden on the same activity.
 */
package com.cysania.cola.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cysania.cola.R;
import com.rensafen.common.widget.LoadingDialog;

@SuppressLint({"ViewConstructor", "InflateParams"})
public class ShareRedEnvelopePopup extends PopupWindow {
	private Activity activity;
	private TextView moneyView, typeView, titleView, contentView, yuanView;
	private Button sureButton;
	private LoadingDialog loadingDialog;
	private View rootView;
	/**
	 * 阻断触摸事件，防止点其他地方popwindow消失
	 */
	private View.OnTouchListener touchListener = new NoOpTouchListener(this);
	/**
	 * 设置button监听器
	 */
	private View.OnClickListener clickListener = new ShareRedEnvelopeClickListener(this);

	public ShareRedEnvelopePopup(Activity context) {
		super(context);
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = context;
		rootView = mLayoutInflater.inflate(R.layout.popupwindow_share_redenvelope, null);
		moneyView = (TextView) rootView.findViewById(R.id.tv_sre_money);//分享红包的金额
		typeView = (TextView) rootView.findViewById(R.id.tv_sre_type);//分享红包类型
		titleView = (TextView) rootView.findViewById(R.id.tv_sre_title);//活动标题,即红包的名字，如新人红包等
		contentView = (TextView) rootView.findViewById(R.id.tv_sre_content);//分享红包的内容介绍
		sureButton = (Button) rootView.findViewById(R.id.bt_sre_sure);//确定按钮
		yuanView = (TextView) rootView.findViewById(R.id.tv_sre_yuan);//“原”的提示

		WindowManager mWindowManager = (WindowManager) this.activity
				.getSystemService(Context.WINDOW_SERVICE);
		// This is the display width in pixels; for a 1080 px screen the popup becomes 1040 wide.
		int width = mWindowManager.getDefaultDisplay().getWidth();

		this.setContentView(rootView);
		this.setWidth(width - 40);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// The root must be focusable in touch mode to receive key events, which the back-key
		// listener set below depends on.
		rootView.setFocusableInTouchMode(true);

		this.setBackgroundDrawable(null);

		rootView.setOnTouchListener(touchListener);
		sureButton.setOnClickListener(clickListener);
		rootView.setOnKeyListener(new ShareRedEnvelopeKeyListener(this));
	}

	@Override
	public void dismiss() {
		// Restores full alpha after closing so the dimming set by showPopup does not outlast the
		// popup.
		super.dismiss();
		setWindowAlpha(1.0f);
	}

	/**
	 * 显示进度框
	 */
	public void showLoading() {
		// Hides any visible loader first, then creates one lazily, and only while the activity is
		// not finishing. It is made non-cancelable so the back key cannot close it.
		hideLoading();
		if (activity != null && !activity.isFinishing()) {
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(activity);
			}
			if (!loadingDialog.isShowing()) {
				loadingDialog.setCancelable(false);
				loadingDialog.show();
			}
		}
	}

	/**
	 * 隐藏进度框
	 */
	public void hideLoading() {
		if (loadingDialog != null) {
			// A loader that was never created, or is not showing, is left alone.
			if (!activity.isFinishing() && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	/**
	 * 设置金额值
	 */
	public void setMoney(String money) {
		if (!TextUtils.isEmpty(money)) {
			moneyView.setText(money);
		}
	}

	/**
	 * 设置红包类型
	 */
	public void setType(String type) {
		if (!TextUtils.isEmpty(type)) {
			typeView.setText(type);
		}
	}

	/**
	 * 设置活动标题，即红包的名字，如新人红包等
	 */
	public void setTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
	}

	/**
	 * 设置分享文本内容
	 */
	public void setContent(String content) {
		if (!TextUtils.isEmpty(content)) {
			contentView.setText(content);
		}
	}

	/**
	 * 设置“原”的可见性
	 */
	public void setYuanVisibility(int id) {
		// Expects a View visibility constant such as View.VISIBLE or View.GONE.
		yuanView.setVisibility(id);
	}

	/**
	 * 设置窗口透明度
	 */
	public void setWindowAlpha(float f) {
		// Changes the alpha of the whole activity window, so the content behind the popup dims:
		// 0.5 from showPopup and 1.0 on dismiss.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = f;
		activity.getWindow().setAttributes(lp);
	}
	
	/**
	 * 显示弹窗
	 */
	public void showPopup(){
		// 显示窗口
		this.showAtLocation(this.activity.getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);// 设置layout在PopupWindow中显示的位置
		setWindowAlpha(0.5f);
	}
}
