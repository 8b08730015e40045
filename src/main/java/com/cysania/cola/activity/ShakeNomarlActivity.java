/*
 * Shows the outcome of a shake using the launching intent's "data", "errorDesc" and "money"
 * extras. setView parses the "data" JSON into the goods fields, fills the goods panel, and then
 * shows either the success block or the failure text. setView uses the views that initView binds,
 * so initView must run first. Click then uses the parsed type, itemUrl, goodsName and pinId to
 * choose where a tap on the goods image leads, and it builds the share popup on first use.
 */
package com.cysania.cola.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysania.cola.BaseActivity;
import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.dialog.SharePopupWindow;
import com.rensafen.common.util.ImageLoader;
import com.rensafen.common.util.JsonUtils;

import java.util.Map;

/***
 * 普通的摇一摇页面
 */
public class ShakeNomarlActivity extends BaseActivity {

	private ImageView mbt_back;
	private TextView mtv_title;
	private Button mbt_share;
	private ImageLoader mImageLoader;
	private TextView mtv_failure;// 失败显示的内容
	private LinearLayout mll_success; // 摇一摇成功，显示这部分内容
	private TextView mtv_money;// 成功，显示的摇一摇币额数量
	private ImageView miv_goods; // 摇到的商品图片
	private SharePopupWindow mThirdSharePop; // 分享菜单条
	private RelativeLayout mrl_goods; // 商品详情
	private TextView mtv_name; // 商品名称
	private TextView mtv_price; // 商品价格
	private String goodsName; // 商品名称
	private String goodsPrice; // 商品价格
	private String itemUrl; // 中奖商品的链接
	private String imgUrl; // 中奖商品的图片链接
	/**
	 * Stays "0" when the payload has no "id", and is sent to PrizeDetailActivity as the "id"
	 * extra.
	 */
	private String pinId = "0"; // 中奖的PIN ID
	/**
	 * Picks the target of an image tap in Click: "0" (also the default when the payload has no
	 * "type") opens the web page, "1" opens the prize detail, and any other value does nothing.
	 */
	private String type = "0"; // 中奖的话费充值卡，还是为0

	@Override
	public void initView() {
		setContentView(R.layout.activity_shake_result);
		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
		mbt_back = (ImageView) findViewById(R.id.bt_base_top_back);
		mbt_share = (Button) findViewById(R.id.shark_share);
		mtv_failure = (TextView) findViewById(R.id.shark_fail_text);
		mll_success = (LinearLayout) findViewById(R.id.shark_result_sucess);
		mtv_money = (TextView) findViewById(R.id.tv_shark_integral);
		miv_goods = (ImageView) findViewById(R.id.shark_result_pin_pic);
		mrl_goods = (RelativeLayout) findViewById(R.id.pin_details);
		mtv_name = (TextView) findViewById(R.id.shark_item_name);
		mtv_price = (TextView) findViewById(R.id.shark_item_price);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setView() {
		setActivityName(ShakeNomarlActivity.class.getSimpleName());
		mImageLoader = new ImageLoader(this);
		// Alpha 200 out of 255 on pure white gives a mostly opaque white backing behind the goods
		// name and price.
		mrl_goods.setBackgroundColor(Color.argb(200, 255, 255, 255));
		mtv_title.setText(MyApplication.string(R.string.shake_a_shake));
		Bundle data = getIntent().getExtras();
		if (data != null) {
			String ret = data.getString("data"); // 摇一摇返回的数据,摇一摇返回结果默认类型
			String errorDesc = data.getString("errorDesc"); // 错误或者中奖的描述
			String money = data.getString("money");
			// When "data" is missing or empty, nothing is parsed and no panel visibility is
			// changed, so the layout's default state stays on screen.
			if (!TextUtils.isEmpty(ret)) {
				Map<String, Object> map = JsonUtils.jsonToMap(ret);
				// Missing keys fall back to "" for text and URLs and to "0" for id and type. Title
				// and price are trimmed, but the URLs are kept as given.
				goodsName = map.get("title") == null ? "" : map.get("title").toString().trim();
				goodsPrice = map.get("price") == null ? "" : map.get("price").toString().trim();
				itemUrl = map.get("item_url") == null ? "" : map.get("item_url").toString();
				imgUrl = map.get("img") == null ? "" : map.get("img").toString();
				pinId = map.get("id") == null ? "0" : map.get("id").toString();
				type = map.get("type") == null ? "0" : map.get("type").toString();

				// 初始化商品图片
				mImageLoader.display(miv_goods, imgUrl);
				mtv_name.setText(goodsName);
				mtv_price.setText(goodsPrice);
				// Success depends only on errorDesc being empty, not on anything in the parsed
				// payload.
				if (TextUtils.isEmpty(errorDesc)) {
					// An empty money string leaves whatever text the layout already holds.
					if (!TextUtils.isEmpty(money))
						mtv_money.setText(money);
					mll_success.setVisibility(View.VISIBLE);
					mtv_failure.setVisibility(View.GONE);
				} else {
					mll_success.setVisibility(View.GONE);
					mtv_failure.setText(errorDesc);
					mtv_failure.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void setListener() {
		mbt_back.setOnClickListener(onClick);
		mbt_share.setOnClickListener(onClick);
		miv_goods.setOnClickListener(onClick);
	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.bt_base_top_back:
			finish();
			break;
		case R.id.shark_share:
			// The popup is built on the first share tap and reused on later taps.
			if (mThirdSharePop == null)
				mThirdSharePop = new SharePopupWindow(ShakeNomarlActivity.this);
			mThirdSharePop.show();
			break;
		case R.id.shark_result_pin_pic:
			// For example, type "1" with id "57" starts PrizeDetailActivity with id "57" and
			// is_latest "1".
			if ("0".equalsIgnoreCase(type)) {
				Intent intent = new Intent(ShakeNomarlActivity.this, WebAct.class);
				Bundle bundle = new Bundle();
				bundle.putString("name", goodsName);
				bundle.putString("url", itemUrl);
				// WebAct receives the goods name as the page title source, the item link, and the
				// fixed type code 8.
				bundle.putInt("type", 8);
				intent.putExtras(bundle);
				startActivity(intent);
			} else if ("1".equalsIgnoreCase(type)) {
				Intent intent = new Intent(this, PrizeDetailActivity.class);
				intent.putExtra("id", pinId);
				intent.putExtra("is_latest", "1");
				startActivity(intent);

			}
			break;
		default:
			break;
		}

	}
}
