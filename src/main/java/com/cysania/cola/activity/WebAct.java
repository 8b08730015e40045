/*
 * Shows a web page, or HTML passed in, inside a WebView built in code, and lets the page close the
 * screen with a result. setView reads the extras into mBundle and turns on scripting. It then
 * registers WebResultBridge as "cola" and loads loadData if present, otherwise the rebased url.
 * mBundle and mHasTitle are shared by the click handler, the progress client and the bridge. Each
 * bridge call moves to the main thread and checks isTrustedPage against the page currently shown.
 * Only then does it finish through finishWith, with the code the opener expects.
 */
package com.cysania.cola.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cysania.cola.BaseActivity;
import com.cysania.cola.R;
import com.cysania.cola.constants.ApiUrls;

/**
 * 网页界面. Extras: name (title), url, type; optional loadData (HTML shown instead of the url),
 * recharge_id, button_title + button_url (bottom button), position (returned with the result).
 * Pages hand results back through the script object "cola" (see {@link WebResultBridge}).
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebAct extends BaseActivity {

	WebView mWebView;
	ProgressBar mpb_progress;
	private LinearLayout mll_content, mll_going;
	private TextView mtv_going;
	private Button mbt_going;
	Bundle mBundle;
	/**
	 * True when the opener passed a non-empty name; otherwise the page's own title fills the top
	 * bar.
	 */
	boolean mHasTitle;

	@Override
	public void initView() {
		setContentView(R.layout.activity_web_view);
		initBar();
		mll_content = (LinearLayout) findViewById(R.id.ll_web_content);
		mpb_progress = (ProgressBar) findViewById(R.id.pb_web_view_progress);
		mll_going = (LinearLayout) findViewById(R.id.ll_bask_details_going);
		mtv_going = (TextView) findViewById(R.id.tv_bask_details_going);
		mbt_going = (Button) findViewById(R.id.bt_bask_details_going);
		// 网页控件由代码创建
		mWebView = new WebView(this);
		mll_content.addView(mWebView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setView() {
		mBundle = getIntent().getExtras();
		if (mBundle == null) {
			mBundle = new Bundle();
		}
		String name = mBundle.getString("name");
		mHasTitle = !TextUtils.isEmpty(name);
		setTopTitle(name);

		mpb_progress.setMax(100);
		mpb_progress.setProgress(0);

		WebSettings setting = mWebView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setDomStorageEnabled(true);
		setting.setDefaultTextEncodingName("utf-8");
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setWebChromeClient(new ProgressClient());
		// Registered before any load, so the first page can already reach the object.
		mWebView.addJavascriptInterface(new WebResultBridge(), "cola");

		// 底部按钮
		String buttonTitle = mBundle.getString("button_title");
		// The button shows only when both title and url are non-empty, which is what lets Click
		// pass button_url to rebase without a null check.
		if (!TextUtils.isEmpty(buttonTitle)
				&& !TextUtils.isEmpty(mBundle.getString("button_url"))) {
			mtv_going.setText(buttonTitle);
			mll_going.setVisibility(View.VISIBLE);
		} else {
			mll_going.setVisibility(View.GONE);
		}

		String html = mBundle.getString("loadData");
		if (!TextUtils.isEmpty(html)) {
			// With a null base URL the WebView reports about:blank as the page URL, which
			// isTrustedPage relies on.
			mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		} else {
			String url = mBundle.getString("url");
			if (!TextUtils.isEmpty(url)) {
				// url is ignored whenever loadData is given.
				mWebView.loadUrl(rebase(url));
			}
		}
	}

	@Override
	public void setListener() {
		mbt_going.setOnClickListener(onClick);
	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.bt_bask_details_going:
			mWebView.loadUrl(rebase(mBundle.getString("button_url")));
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键先退回上一网页
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Detached from its parent before destroy, and both happen before super.onDestroy.
		mll_content.removeView(mWebView);
		mWebView.destroy();
		super.onDestroy();
	}

	/**
	 * Pages on the hard-coded base are loaded from ApiUrls.baseUrl, as HttpUtils does for requests.
	 */
	static String rebase(String url) {
		// Every occurrence of the fixed prefix is replaced, and a url without it comes back
		// unchanged; url must not be null.
		return url.replace("http://a.shop.example/", ApiUrls.baseUrl);
	}

	/**
	 * Closes the page with a result for the opener.
	 */
	final void finishWith(int resultCode, Bundle data) {
		// putExtras copies the bundle's entries into the result intent.
		Intent intent = new Intent();
		intent.putExtras(data);
		setResult(resultCode, intent);
		finish();
	}

	/**
	 * True when the shown page is on ApiUrls.baseUrl, or is the HTML passed in loadData.
	 */
	private boolean isTrustedPage() {
		// WebView methods must be called on the main thread, which is why the bridge runs this
		// check inside its posted runnables.
		String url = mWebView.getUrl();
		if (url == null) {
			// With no page loaded yet, no result is given.
			return false;
		}
		if ("about:blank".equals(url)) {
			// about:blank passes only when this screen was opened with loadData.
			return !TextUtils.isEmpty(mBundle.getString("loadData"));
		}
		Uri page = Uri.parse(url);
		Uri base = Uri.parse(ApiUrls.baseUrl);
		// Only scheme, host and port are compared, not the path, so any page on the same origin
		// passes. getPort gives -1 when the URL names no port, so both must omit it or both name
		// the same one.
		return TextUtils.equals(page.getScheme(), base.getScheme())
				&& TextUtils.equals(page.getHost(), base.getHost())
				&& page.getPort() == base.getPort();
	}

	private class ProgressClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int progress) {
			mpb_progress.setProgress(progress);
			// Hidden once loading reaches 100, and shown again at the next progress below that.
			mpb_progress.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
			super.onProgressChanged(view, progress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// 没有传入标题时显示网页标题
			if (!mHasTitle) {
				setTopTitle(title);
			}
			super.onReceivedTitle(view, title);
		}
	}

	/**
	 * Script object "cola": the page calls these when its job is done. They arrive on a
	 * background thread, so the result is posted to the main thread.
	 */
	public class WebResultBridge {

		/** 选择优惠券: result 121. */
		@JavascriptInterface
		public void chooseCoupon(final int id, final String content,
				final String url, final int money) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Checked when the runnable runs, against the page shown at that moment rather
					// than at call time.
					if (!isTrustedPage()) {
						return;
					}
					Bundle data = new Bundle();
					data.putInt("id", id);
					data.putString("coupons_content", content);
					data.putString("url", url);
					data.putInt("coupons_money", money);
					finishWith(121, data);
				}
			});
		}

		/** 网页支付完成: result 201 with the opener's recharge_id. */
		@JavascriptInterface
		public void payDone() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!isTrustedPage()) {
						return;
					}
					Bundle data = new Bundle();
					// recharge_id comes from the opener's extras, not from the page.
					data.putString("recharge_id", mBundle.getString("recharge_id"));
					finishWith(201, data);
				}
			});
		}

		/**
		 * 领奖、晒单等完成: result 101 (prize status), 102 (bask posted, url) or 103 (bask
		 * status), with the opener's position.
		 */
		@JavascriptInterface
		public void prizeDone(final int code, final int id, final String status,
				final String url) {
			// Codes outside 101..103 are dropped on the calling thread before anything is posted;
			// for example, 104 does nothing.
			if (code < 101 || code > 103) {
				return;
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!isTrustedPage()) {
						return;
					}
					Bundle data = new Bundle();
					data.putInt("id", id);
					// position comes from the opener's extras and is 0 when none was passed.
					data.putInt("position", mBundle.getInt("position"));
					data.putString("status", status);
					data.putString("url", url);
					// The page's code is used as the result code unchanged.
					finishWith(code, data);
				}
			});
		}
	}

}
