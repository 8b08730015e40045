/*
 * Red-envelope dialog with two modes. In mode 1 tapping the image opens login; in mode 2 it shares
 * to WeChat Moments; both modes write flags into the "Users" preferences. The constructor binds
 * views, sizes the image from the screen width, overlays title and amount text positioned as
 * fractions of that size, wires clicks and runs initWeChat, in that order, because later steps
 * read sizes and views set by earlier ones. showAndShare prepares the Moments content from the
 * current person before showing.
 */
package com.cysania.cola.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.activity.LoginAct;
import com.cysania.cola.bean.Person;
import com.cysania.cola.image.DeviceUtils;
import com.cysania.cola.image.DisplayUtils;
import com.cysania.cola.listener.ShareStatusListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.weixin.media.CircleShareContent;

public class NewRedDialog extends Dialog implements
		View.OnClickListener {
	/**
	 * Image size in pixels, set by initImageSize. addTextViews reads both to place its text, so
	 * they stay 0 until then.
	 */
	private int width = 0;
	private int height = 0;
	private Context context;
	@Bind(R.id.iv_new_red_close)
	ImageView miv_close;
	@Bind(R.id.iv_new_red_img)
	ImageView miv_img;
	private TextView titleView;
	private TextView amountView;
	/**
	 * Values other than 1 or 2 make image taps do nothing and make close only dismiss.
	 */
	private int mode = 1;//1是欢迎，2是分享
	ShareStatusListener listener;

	/**
	 * Field initializers for shareListener and shareService run before this body, so both exist
	 * before any click can arrive.
	 */
	public NewRedDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initView();
		initImageSize();
		addTextViews();
		bindClickListeners();
		initWeChat();
	}

	public NewRedDialog(Context context) {
		this(context, R.style.MyDialog);
	}

	private void initWeChat() {
		com.umeng.socialize.weixin.a.a_2 mUmWechat = new com.umeng.socialize.weixin.a.a_2(context, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		mUmWechat.d(true);
		mUmWechat.a(false);
		mUmWechat.i();
	}

	/**
	 * 设置布局
	 */
	private void initView() {
		setContentView(R.layout.dialog_new_red);
		// Binding must follow setContentView so the annotated views can be found; initImageSize
		// and bindClickListeners dereference them.
		ButterKnife.bind(this);
	}

	/**
	 * 设置弹出图片大小
	 */
	private void initImageSize() {
		ViewGroup.LayoutParams layoutParams = miv_img.getLayoutParams();
		int sWidth = MyApplication.getDisplayWidth();
		// Width is 80% of the screen width less 40dp, and height keeps a 1.577 ratio to it. For a
		// 1080 px screen where 40dp is 120 px, width is 960*0.8 = 768 and height is
		// (int)(960*1.577*0.8) = 1211.
		height = (int) ((sWidth-DisplayUtils.dp2px(40))*1.577*0.8);
		width = (int) ((sWidth-DisplayUtils.dp2px(40))*0.8);
		layoutParams.height = height;
		layoutParams.width = width;
		miv_img.setLayoutParams(layoutParams);
		com.b.a.g.d.b("w:" + width + "  h:" + height);
		miv_img.getViewTreeObserver().addOnGlobalLayoutListener(new ImageLayoutListener(this));
    /*把Dialog的宽度和图片宽度一致*/
		{
			Window dialogWindow = this.getWindow();
			WindowManager.LayoutParams params = dialogWindow.getAttributes();
			params.width = width;
			dialogWindow.setAttributes(params);
		}
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
			case R.id.iv_new_red_img://进入登陆
				if (1 == mode) {
					// Marks the welcome prompt as handled before opening login; commit writes
					// synchronously.
					SharedPreferences sp = context.getSharedPreferences("Users", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("is_show_first", false);
					editor.commit();
					Intent i = new Intent(context, LoginAct.class);
					context.startActivity(i);
					this.dismiss();
				} else if (2 == mode) {
					// Sharing starts only when the WeChat package is installed. The static
					// is_new_red_share flag is set before the share call, and is_show_share is
					// stored as true right after starting it.
					if (DeviceUtils.isPackageInstalled("com.tencent.mm")) {
						MyApplication.is_new_red_share = true;
						shareService.a(context, SHARE_MEDIA.WEIXIN_CIRCLE, shareListener);
						SharedPreferences sp = context.getSharedPreferences("Users", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putBoolean("is_show_share", true);
						editor.commit();
					} else {
						ToastUtil.show(R.string.wechat_not_installed);
					}
				}
				break;
			case R.id.iv_new_red_close:
				if (1 == mode) {
					// Closing writes the same flag as the image action of the current mode, so the
					// prompt counts as handled whether it was tapped or closed.
					SharedPreferences sp = context.getSharedPreferences("Users", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("is_show_first", false);
					editor.commit();
				} else if (2 == mode) {
					SharedPreferences sp = context.getSharedPreferences("Users", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("is_show_share", true);
					editor.commit();
				}
				this.dismiss();
				break;
		}
	}


	/**
	 * 设置标题字体属性，此方法应该再setContentView之后调用
	 */
	private void addTextViews() {
		// Builds a full-size overlay added on top of the content view. The title box is 63.4% of
		// the width by 10% of the height, offset 19% left and 4% top; the amount box is 87.9% by
		// 20.3%, offset 4.4% and 23.9%. With 768 by 1211 the title is 486 by 121 at (145, 48).
		RelativeLayout parent = new RelativeLayout(context);
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleView = new TextView(context);
		// This depends on initImageSize having run first, otherwise every size and margin computes
		// to 0.
		titleParams.width = (int) (width * 0.634);
		titleParams.height = (int) (height * 0.10);
		titleParams.setMargins((int) (width * 0.19), (int) (height * 0.04), 0, 0);
		RelativeLayout.LayoutParams moneyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		amountView = new TextView(context);
		moneyParams.width = (int) (width * 0.879);
		moneyParams.height = (int) (height * 0.203);
		moneyParams.setMargins((int) (width * 0.044), (int) (height * 0.239), 0, 0);
		titleView.setTextColor(Color.WHITE);
		amountView.setTextColor(Color.parseColor("#ad0024"));
		// Text size in sp steps by image width. Up to 480 px gives 16 for the title and 18 for the
		// amount, up to 1024 gives 20 and 25, and wider gives 25 and 32. Width 768 takes the
		// middle step.
		if (width <= 480) {
			titleView.setTextSize(16);
			amountView.setTextSize(18);
		} else if (width > 480 && width <= 1024) {
			titleView.setTextSize(20);
			amountView.setTextSize(25);
		} else if (width > 1024) {
			titleView.setTextSize(25);
			amountView.setTextSize(32);
		}
		titleView.setGravity(Gravity.CENTER);
		parent.addView(titleView, titleParams);
		amountView.setGravity(Gravity.CENTER);
		parent.addView(amountView, moneyParams);
		addContentView(parent, layoutParams1);
	}

	private SocializeListeners.SnsPostListener shareListener = new ShareResultListener(this);
	private final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

	private void bindClickListeners() {
		miv_img.setOnClickListener(this);
		miv_close.setOnClickListener(this);
	}

	/**
	 * 设置新人红包标题
	 */
	public void setTitle(String title) {
		// Empty or null titles are ignored, keeping the previous text.
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
	}

	/**
	 * 设置红包金额
	 */
	public void setAmount(String amount) {
		if (!TextUtils.isEmpty(amount)) {
			// Every character except the last gets the my_new_red style and the last gets
			// my_tabred1_font18. For example, "8.88元" styles "8.88" and "元" separately.
			SpannableString span = new SpannableString(amount);
			int len = amount.length();
			span.setSpan(new TextAppearanceSpan(MyApplication.sContext, R.style.my_new_red), 0, len - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new TextAppearanceSpan(MyApplication.sContext, R.style.my_tabred1_font18), len - 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			amountView.setText(span, TextView.BufferType.SPANNABLE);
		}
	}

	private void shareToCircle() {
		// Reads the share fields of the current person and sets Moments content only when all four
		// are non-empty; otherwise no content is set here.
		Person person = MyApplication.getInstance().getCurPerson();
		final String redUrl = person.getShare_url();
		final String redPic = person.getShare_pic();
		final String redTitle = person.getShare_title();
		final String redContent = person.getShare_content();
		if (!TextUtils.isEmpty(redUrl) && !TextUtils.isEmpty(redPic) && !TextUtils.isEmpty(redTitle) && !TextUtils.isEmpty(redContent)) {
			UMImage image = new UMImage(context, redPic);
			CircleShareContent circleShareContent = new CircleShareContent();
			circleShareContent.a(redTitle);
			circleShareContent.d(redContent);
			circleShareContent.b(redUrl);
			circleShareContent.a((UMediaObject) image);
			shareService.a(circleShareContent);
		}
	}

	/**
	 * 弹出窗口类型，1欢迎新用户，2分享到朋友圈
	 */
	public void setMode(int mode) {
		// The mode is stored even when it is neither 1 nor 2; the image then stays unchanged.
		this.mode = mode;
		if (1 == mode) {
			miv_img.setImageResource(R.drawable.new_red_receive);
		} else if (2 == mode) {
			miv_img.setImageResource(R.drawable.new_red_share);
		}
	}

	/**
	 * 展示新人窗口
	 */
	public void showAndShare() {
		// Content is configured before showing, so a mode 2 tap has something to share.
		shareToCircle();
		this.show();
	}

	/**
	 * 新人窗口监听器
	 */
	public void setListener(ShareStatusListener listener) {
		this.listener = listener;
	}
}
