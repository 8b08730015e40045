/*
 * Builds a bottom share panel with two grid entries and, on a tap, shares to the matching WeChat
 * target through the Umeng share service. The constructor fills the grid, sets up the popup window
 * and registers the WeChat handlers; show or setShareInfo then displays it. A tap closes the panel
 * and checks that WeChat is installed. shareContent then loads the text, link and image for both
 * targets before the post call. Values given to setShareInfo take priority, and any left empty
 * fall back to the current person's share settings.
 */
package com.cysania.cola.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.bean.Person;
import com.cysania.cola.image.DeviceUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 底部分享面板：微信好友、朋友圈。内容默认取当前用户的分享配置，setShareInfo 可换成商品的。
 */
@SuppressLint("InflateParams")
public class SharePopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	private Activity activity;
	/**
	 * One share service per popup, obtained with a fixed descriptor string; shareContent and
	 * onItemClick both use it.
	 */
	private final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

	private String shareUrl;
	private String shareImg;
	private String shareDesc;

	/**
	 * The order must match the grid items added in the constructor, because onItemClick indexes
	 * this array with the tapped position: position 0 is the friend entry and position 1 the
	 * moments entry.
	 */
	private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE};

	public SharePopupWindow(Activity activity) {
		super(activity);
		this.activity = activity;
		// Inflated with a null parent because a PopupWindow has no container to attach the view
		// to; the matching lint warning is suppressed on the class.
		View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_window_view, null);
		GridView gridView = (GridView) contentView.findViewById(R.id.share_gridview);

		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		addItem(items, R.drawable.wechat, activity.getString(R.string.wechat_friend));
		addItem(items, R.drawable.selector_img_wechat_circle, activity.getString(R.string.friend_circle));
		// SimpleAdapter binds each map's img key to share_iv and its txt key to share_txt, so the
		// keys used in addItem must stay in step with this array.
		gridView.setAdapter(new SimpleAdapter(activity, items, R.layout.popup_window_view_item,
				new String[]{"img", "txt"}, new int[]{R.id.share_iv, R.id.share_txt}));
		gridView.setOnItemClickListener(this);

		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the popup receives key events such as back, and outside-touchable so taps
		// beyond it can close it.
		setFocusable(true);
		setOutsideTouchable(true);
		// A background lets the popup close on an outside touch or back.
		setBackgroundDrawable(new ColorDrawable(0));
		setAnimationStyle(R.style.animation_translucent_translate);

		com.umeng.socialize.weixin.a.a_2 mUmWechat = new com.umeng.socialize.weixin.a.a_2(activity, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		mUmWechat.a(false);
		mUmWechat.i();
		com.umeng.socialize.weixin.a.a_2 mUmCircle = new com.umeng.socialize.weixin.a.a_2(activity, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		mUmCircle.d(true);
		mUmCircle.a(false);
		mUmCircle.i();
	}

	private void addItem(List<Map<String, Object>> items, int img, String txt) {
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("img", img);
		item.put("txt", txt);
		items.add(item);
	}

	/**
	 * 设置分享内容并显示
	 */
	public void setShareInfo(String url, String img, String desc) {
		// The three values stay on this instance, so a later show() reuses them. Passing null or
		// empty for any of them falls back to the person's setting for that item.
		this.shareUrl = url;
		this.shareImg = img;
		this.shareDesc = desc;
		show();
	}

	/**
	 * 从底部弹出
	 */
	public void show() {
		// Anchored to the activity's decor view at the bottom edge, with no offset.
		showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The panel closes first, so it is gone even when WeChat is missing and the share stops.
		dismiss();
		if (!DeviceUtils.isPackageInstalled("com.tencent.mm")) {
			ToastUtil.show(R.string.wechat_not_installed);
			return;
		}
		// Content for both targets is loaded on every tap, after the install check, so it reflects
		// the values set at that moment.
		shareContent();
		// PLATFORMS[position] picks the target: tapping the second grid cell passes WEIXIN_CIRCLE.
		// Both listener callbacks are empty, so the popup reports nothing about the outcome.
		shareService.a(activity, PLATFORMS[position], new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int code, SocializeEntity entity) {
			}
		});
	}

	/**
	 * 配置微信分享内容，没有设置的项取当前用户的分享配置
	 */
	private void shareContent() {
		Person person = Person.getCurPerson();
		// url, image and text each fall back separately. For example, after setShareInfo(url,
		// null, "") only the url is custom, and the image and text come from the person.
		String url = TextUtils.isEmpty(shareUrl) ? person.getShare_url() : shareUrl;
		String img = TextUtils.isEmpty(shareImg) ? person.getShare_pic() : shareImg;
		String content = TextUtils.isEmpty(shareDesc) ? person.getShare_content() : shareDesc;
		// The title never comes from setShareInfo. It is the person's share title, or the app name
		// when that is empty.
		String title = TextUtils.isEmpty(person.getShare_title()) ? activity.getString(R.string.app_name)
				: person.getShare_title();
		// One UMImage is built and given to both the friend content and the moments content.
		UMImage image = new UMImage(activity, img);
		WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
		weiXinShareContent.d(content);
		weiXinShareContent.a(title);
		weiXinShareContent.b(url);
		weiXinShareContent.a((UMediaObject) image);
		shareService.a(weiXinShareContent);
		CircleShareContent circleShareContent = new CircleShareContent();
		circleShareContent.a(title);
		circleShareContent.d(content);
		circleShareContent.b(url);
		circleShareContent.a((UMediaObject) image);
		shareService.a(circleShareContent);
	}
}
