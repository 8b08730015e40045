/*
 * Shows a product page in a WebView, loading the "url" extra or a fixed shop home address when
 * that extra is empty. When the intent carries an "id", setView fills the share text and link from
 * the extras and, for a logged-in user, shows the liked state from the "is_like" extra or asks the
 * server through Goods_islike; without an id the share and like controls are hidden. initView must
 * run before setView and setListener, because both use the views it looks up. After each finished
 * page the back and forward button images follow the WebView history, and a script is injected
 * into the page. The WebView stays invisible until the progress callback reports 100.
 */
package com.cysania.cola.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.b.a.d.c;
import com.cysania.cola.BaseActivity;
import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.bean.Person;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.constants.ApiUrls;
import com.cysania.cola.dialog.SharePopupWindow;
import com.cysania.cola.image.BaseRequest;
import com.cysania.cola.image.HttpUtils;
import com.rensafen.common.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class GoodsDetailActivity extends BaseActivity {

	private Person p;

	private ImageView btn_back;
	private int id;
	private String itemUrl;
	/**
	 * "1" means the current user already likes this product; it is set from the intent extra or
	 * from the check-like reply.
	 */
	String is_like;
	private TextView tv_title;

	WebView webView;
	private ProgressBar mProgressDialog;
	private SharePopupWindow mPop;
	private LinearLayout mlin_goodsshare;

	// 分享界面的值
	private String share_img = null;
	/**
	 * setView replaces each placeholder only when its extra is non-empty, so an empty extra leaves
	 * the placeholder in the text; with name "Cup", preprice "20" and price "15" the text reads
	 * "…看中了 Cup，原价20元，现价15元，还包邮…".
	 */
	private String share_desc = "我在好物商城看中了 @title@，@preprice@@price@还包邮。赶紧和我一起来抢购吧,晚了就没机会了哦";
	private String share_url = null;

	TextView tv_like;
	Button mback_btn;// 返回
	Button mforward_btn; // 下一网页
	private Button mload_btn;// 刷新
	private LinearLayout mshare_detail_praise;
	String successDesc;
	ImageView miv_prise;


	/**
	 * REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new one; this
	 * screen then finishes with a slide-out animation.
	 */
	private void goMain() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		this.finish();
	}

	/**
	 * Back steps through the WebView history first, so it only leaves the screen from the first
	 * page.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through web history while there is any, and closes the activity when there
		// is none. Other keys keep their normal handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			this.finish();
		}
		return true;
	}

	/**
	 * Posts the session uid/sid with the product id and type 1 to the check-like endpoint; only a
	 * success reply whose is_like is "1" switches the icon and text to the liked look. Failures
	 * are ignored, so the unliked look remains.
	 */
	private void Goods_islike() {
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> session = new HashMap<String, Object>();
		Person p = Person.getCurPerson();
		session.put("uid", p.getUid());
		session.put("sid", p.getSid());
		map.put("session", session);
		map.put("pid", id);
		map.put("type", 1);

		HttpUtils.post(ApiUrls.checkLikeUrl, map,
				new BaseRequest<String>() {
					@Override
					public void onResult(ResponseBean result) {

						if (result.getStatus().isSucceed()) {
							Map<String, Object> map = JsonUtils
									.jsonToMap(result.getData());
							if (map != null) {
								// A missing key becomes "" so the check below fails rather than
								// throwing; a null map leaves the earlier is_like value in place.
								is_like = map.get("is_like") == null ? ""
										: map.get("is_like").toString();
							}
							if ("1".equalsIgnoreCase(is_like)) {
								miv_prise.setImageResource(R.drawable.goods_presslike);
								tv_like.setTextColor(MyApplication.sResource.getColor(R.color.tab_red1));
							}
						}
					}
					@Override
					public void onFailure(c error, String msg) {
					} 
				});
	}

	/**
	 * The liked look is applied only when a success reply carries successDesc, which is then shown
	 * as a toast; a server error shows its own description and a network failure shows the
	 * no_network message.
	 */
	private void likejson(Person person) {
		HttpUtils.likeProduct(id, 1, person,
				new BaseRequest<String>() {
					@Override
					public void onResult(ResponseBean result) {
						if (result.getStatus().isSucceed()) {
							Map<String, Object> map = JsonUtils
									.jsonToMap(result.getData());
							if (map != null && map.get("successDesc") != null) {
								successDesc = map.get("successDesc").toString();
								miv_prise.setImageResource(R.drawable.goods_presslike);
								tv_like.setTextColor(MyApplication.sResource.getColor(R.color.tab_red1));
								ToastUtil.show(successDesc);
							}
						} else {
							ToastUtil.show(result.getStatus().getErrorDesc());
						}
					}

					@Override
					public void onFailure(c error, String msg) {
						ToastUtil.show(R.string.no_network);
					}

				});
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_goods_details);
		p = Person.getCurPerson();
		btn_back = (ImageView) findViewById(R.id.bt_base_top_back);
		webView = (WebView) findViewById(R.id.activity_tmall_web);
		tv_title = (TextView) findViewById(R.id.tv_base_top_title);
		mforward_btn = (Button) findViewById(R.id.forward_btn);
		mlin_goodsshare = (LinearLayout) findViewById(R.id.lin_goodsshare);
		mback_btn = (Button) findViewById(R.id.back_btn);
		mload_btn = (Button) findViewById(R.id.bt_base_top_load);
		mshare_detail_praise =(LinearLayout)findViewById(R.id.goods_praise);
		miv_prise=(ImageView) findViewById(R.id.iv_prise);
		tv_like=(TextView) findViewById(R.id.tmall_tv_like);
		mProgressDialog = (ProgressBar) findViewById(R.id.web_progress);
	}

	@Override
	public void setView() {
		mload_btn.setVisibility(View.VISIBLE);
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setMax(100);
		mProgressDialog.setProgress(0);

		Bundle bundle = getIntent().getExtras();
		// Assumes the intent has extras; a null bundle would throw here.
		String name = bundle.getString("name");
		tv_title.setText(name);

		itemUrl = bundle.getString("url");
		// getInt yields 0 when "id" is absent, which is the case handled by the else branch below.
		id = bundle.getInt("id");
		if (bundle.containsKey("id")) {
			String preprice = bundle.getString("preprice");
			String price = bundle.getString("price");
			String pic_url = bundle.getString("img");
			share_img = pic_url;
			// The id goes into the share link, so id 42 gives a link ending in "/id/42".
			share_url = "http://www.shop.example/index.php?s=/item/index/info/id/@id@"
					.replace("@id@", "" + id);

			if(!TextUtils.isEmpty(name)){
				share_desc = share_desc.replace("@title@", name);
			}

			if(!TextUtils.isEmpty(preprice)){
				share_desc = share_desc.replace("@preprice@", "原价"+preprice+"元，");
			}

			if(!TextUtils.isEmpty(price)){
				share_desc = share_desc.replace("@price@", "现价"+price+"元，");
			}

			// Guests keep the default unliked look and no like check is sent; tapping like later
			// shows the no_login message instead.
			if(p.islogin()){
				is_like = bundle.getString("is_like");
			    if("1".equals(is_like)){
					miv_prise.setImageResource(R.drawable.goods_presslike);
					tv_like.setTextColor(MyApplication.sResource.getColor(R.color.tab_red1));
			    }else{
			    	Goods_islike();
			    }
			}

		}else{
			findViewById(R.id.lin_goodsshare).setVisibility(View.INVISIBLE);
			findViewById(R.id.goods_praise).setVisibility(View.INVISIBLE);
		}
		if (TextUtils.isEmpty(itemUrl)) {
			itemUrl = "http://www.shop.example";
		}

		webView.setWebViewClient(new android.webkit.WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs after each finished page, so the button images follow the history as the
				// user navigates inside the WebView.
				if (webView.canGoBack()) {
					mback_btn.setBackgroundResource(R.drawable.back_red);
				} else {
					mback_btn.setBackgroundResource(R.drawable.back_gray);
				}

				if (webView.canGoForward()) {
					mforward_btn.setBackgroundResource(R.drawable.forward_can);
				} else {
					mforward_btn.setBackgroundResource(R.drawable.forward);
				}
				super.onPageFinished(view, url);
				// 注入脚本，隐藏或关闭页面底部的提示条
				String jsCode = "javascript:"
						+ "var script = document.createElement('script');"
						+ "script.type = 'text/javascript';"
						+ "script.text = \""
						+ "var loopCnt=0;"
						+ "function checkTip(){"
						+ "var isFind = 0;"
						+ "loopCnt++;"
						+ "var tags=document.getElementsByTagName('DIV');"
						+ "if(tags.length == 0){setTimeout('checkTip()',200);return;}"
						+ "for(var i=0;i < tags.length; i++){"
						+ "   if(tags[i].className == 'mui-bottom-smart-banner'){"
						+ "       isFind = 1;"
						+ "       tags[i].style.display='none';"
						+ "   }"
						+ "}"
						+ "if(isFind == 0 && tags[tags.length-1].innerHTML.indexOf('立即查看') > 0){"
						+ "var tagId = tags[tags.length-1].id;" + "isFind=1;"
						+ "var ev = document.createEvent('MouseEvents');"
						+ "ev.initMouseEvent('click', true, true, window, 1, 0, 0, 0, 0, false, false, false, false, 0, null);"
						+ "   document.getElementById(tagId+'-close').dispatchEvent(ev);"
						+ "}"
						+ "if(isFind == 0 && loopCnt < 50){setTimeout('checkTip()',200);}"
						+ "}" + "\";"
						+ "document.getElementsByTagName('head')[0].appendChild(script);"
						+ "setTimeout('checkTip()',300);";
				// Loading a "javascript:" URL runs the code in the current page. The script checks
				// every 200 ms, up to 50 times, hiding divs with the banner class or, if none is
				// found, dispatching a synthetic click on the "-close" element of the last div.
				webView.loadUrl(jsCode);
			}
		});
		// This is the inner WebChromeClient subclass below, which drives the progress bar, not
		// android.webkit.WebViewClient.
		webView.setWebChromeClient(new WebViewClient());
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setDefaultTextEncodingName("utf-8");
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Kept hidden so a partly loaded page is not shown; onProgressChanged makes it visible at
		// 100.
		webView.setVisibility(View.INVISIBLE);
		webView.loadUrl(itemUrl);

	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(onClick);
		mshare_detail_praise.setOnClickListener(onClick);
		mload_btn.setOnClickListener(onClick);
		mback_btn.setOnClickListener(onClick);
		mforward_btn.setOnClickListener(onClick);
		mlin_goodsshare.setOnClickListener(onClick);
	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			if (webView.canGoBack()) {
				webView.goBack();
			}
			break;
		case R.id.forward_btn:
			if (webView.canGoForward()) {
				webView.goForward();
			}
			break;
		case R.id.goods_praise:
			Person p = Person.getCurPerson();
			if (p.islogin()) {
				likejson(p);
			} else {
				ToastUtil.show(R.string.no_login);
			}
			break;
		case R.id.lin_goodsshare:
			if (mPop == null) {
				mPop = new SharePopupWindow(this);
			}
			mPop.setShareInfo(share_url, share_img, share_desc);
			break;
		case R.id.bt_base_top_back:
			// Finishes when MainActivity is already open; otherwise goMain opens it, so a screen
			// started with nothing beneath it does not leave the app.
			if (mManager.hasActivity(MainActivity.class.getSimpleName())) {
				finish();
			} else {
				goMain();
			}
			break;
		case R.id.bt_base_top_load:
			webView.reload();
			break;
		default:
			break;
		}
	}

	/**
	 * Mirrors page load progress in the bar and reveals the WebView once progress reaches 100.
	 */
	private class WebViewClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView webView, int progress) {
			if (progress == 100) {
				GoodsDetailActivity.this.webView.setVisibility(View.VISIBLE);
				mProgressDialog.setProgress(100);
			} else {
				mProgressDialog.setProgress(progress);
			}
			super.onProgressChanged(webView, progress);
		}
	}

}
