/*
 * Shows the outcome of a shake that hit a red packet, reading the extras ShakeActivity puts in its
 * Intent: a JSON "data" string, an "errorDesc" message and a "money" amount. setView relies on the
 * views that initView looks up, so initView must run first. It parses the JSON into packet texts
 * and share fields, copies the share fields onto the current Person, and shows either the success
 * layout or the failure text. Tapping send opens a WeChat share popup, and updateRedShare posts
 * the user's uid and sets the Person's read flag from the reply.
 */
package com.cysania.cola.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b.a.d.c;
import com.cysania.cola.BaseActivity;
import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.bean.Person;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.constants.ApiUrls;
import com.cysania.cola.dialog.ShareWechatPopup;
import com.cysania.cola.image.BaseRequest;
import com.cysania.cola.image.HttpUtils;
import com.rensafen.common.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class ShakeActActivity extends BaseActivity {

	private LinearLayout mll_success;
	private ImageView mbt_back;
	private TextView mtv_money;
	private TextView mtv_failure;
	private TextView mtv_title;
	private TextView mtv_send;
	private TextView mtv_title2;
	private TextView mtv_title3;
	private TextView mtv_money2;
	/**
	 * The share fields come from the JSON keys "content", "img", "title" and "url"; each is ""
	 * when its key is absent.
	 */
	private String shareUrl;
	private String shareContent;
	private String shareImgUrl;
	private String shareTitle;
	/**
	 * Raw "money" extra; it is only written to the success amount view when non-empty.
	 */
	private String getMoney;
	private ShareWechatPopup mWechatPop;
	/**
	 * The packet texts come from the keys "packet_title", "packet_sub_title" and "packet_money".
	 */
	private String packTitle;
	private String packSubTitle;
	private String packMoney;

	/**
	 * 领取到红包-更新分享状态
	 */
	public void updateRedShare() {
		// Declared final because both callbacks below capture it and write its read flag.
		final Person curPerson = Person.getCurPerson();
		Map<String, Object> data = new HashMap<String, Object>();
		Map<String, Object> session = new HashMap<String, Object>();
		session.put("uid", curPerson.getUid());
		data.put("session", session);

		HttpUtils.post(ApiUrls.readRedpacketUrl, data,
				new BaseRequest<String>() {
					public void onResult(ResponseBean result) {

						// A succeeded status clears is_read, while a failed status or a network
						// failure sets it to true.
						if (result.getStatus().isSucceed()) {
							curPerson.setIs_read(false);
						} else {
							curPerson.setIs_read(true);
						}
					}

					public void onFailure(c error, String msg) {
						curPerson.setIs_read(true);
					};
				});
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_shake_act);

		mbt_back = (ImageView) findViewById(R.id.bt_base_top_back);
		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
		mtv_send = (TextView) findViewById(R.id.shark_act_send_envelope);
		mll_success = (LinearLayout) findViewById(R.id.lin_shark_act_sucess);
		mtv_failure = (TextView) findViewById(R.id.shark_act_fail_text);
		mtv_money = (TextView) findViewById(R.id.tv__shark_act_integral);
		mtv_title2 = (TextView) findViewById(R.id.shark_act_sucess_share_title);
		mtv_title3 = (TextView) findViewById(R.id.share_sucess_share_subtitle);
		mtv_money2 = (TextView) findViewById(R.id.tv_packet_money);
	}

	@Override
	public void setView() {
		setActivityName(ShakeActActivity.class.getSimpleName());
		mtv_title.setText(MyApplication.string(R.string.shake_a_shake));
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			return;
		}

		String data = bundle.getString("data");
		String resultMsg = bundle.getString("errorDesc");
		getMoney = bundle.getString("money");
		// When "data" is empty or missing, no view is touched, so an errorDesc passed without data
		// is never shown.
		if (!TextUtils.isEmpty(data)) {
			Map<?, ?> objets = JsonUtils.jsonToMap(data);

			// Absent keys become "" rather than null, so setText below never receives a null
			// value.
			packTitle = objets.get("packet_title") == null ? "" : objets.get(
					"packet_title").toString();
			packSubTitle = objets.get("packet_sub_title") == null ? "" : objets
					.get("packet_sub_title").toString();
			packMoney = objets.get("packet_money") == null ? "" : objets.get(
					"packet_money").toString();
			shareContent = objets.get("content") == null ? "" : objets.get(
					"content").toString();
			shareImgUrl = objets.get("img") == null ? "" : objets.get("img")
					.toString();
			shareTitle = objets.get("title") == null ? "" : objets.get("title")
					.toString();
			shareUrl = objets.get("url") == null ? "" : objets.get("url")
					.toString();
			// The share fields are stored on the shared current Person, not just in this
			// activity's fields.
			Person curPerson = Person.getCurPerson();
			curPerson.setRed_content(shareContent);
			curPerson.setRed_pic(shareImgUrl);
			curPerson.setRed_title(shareTitle);
			curPerson.setRed_url(shareUrl);

			mtv_title2.setText(packTitle);
			mtv_title3.setText(packSubTitle);
			mtv_money2.setText(packMoney);

			// An empty errorDesc means the request succeeded. The earned amount replaces the
			// layout's text only when one was sent; ShakeActivity sends null here on a failed
			// status.
			if (TextUtils.isEmpty(resultMsg)) {
				if (!TextUtils.isEmpty(getMoney)) {
					mtv_money.setText(getMoney);
				}
				mll_success.setVisibility(View.VISIBLE);
				mtv_failure.setVisibility(View.GONE);
			} else {
				mll_success.setVisibility(View.GONE);
				mtv_failure.setText(resultMsg);
				mtv_failure.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void setListener() {
		mtv_send.setOnClickListener(onClick);
		mbt_back.setOnClickListener(onClick);
	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.shark_act_send_envelope:
			if (mWechatPop == null) {
				// The popup is built on the first tap and reused afterwards; refreshAndShow is
				// called on every tap.
				mWechatPop = new ShareWechatPopup(this,false);
			}
			mWechatPop.refreshAndShow();
			break;
		case R.id.bt_base_top_back:
			finish();
			break;

		default:
			break;
		}
	}
}
