/*
 * Lets the user pick how many shares to join with and returns that count to the opener. initView
 * finds the views, setView reads the extras and builds the AddAndSubView counter, and setListener
 * wires clicks to it. These must run in that order, because setListener needs the counter that
 * setView creates. The counter and mSurplus are the shared state: quick choices write into the
 * counter, and any change made with its own buttons clears the quick choices. A result is set only
 * when Sure is tapped with a count of at least 1.
 */
package com.cysania.cola.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysania.cola.BaseActivity;
import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.rensafen.common.util.AppUtils;
import com.rensafen.common.util.ImageLoader;
import com.rensafen.common.widget.AddAndSubView;

/**
 * 选择参与人次, shown over the period detail. Extras: id, img, name, total, surplus, num (the
 * default count). Sure returns result 111 with "join_num"; closing returns nothing.
 */
public class SecGoodsSeclectAct extends BaseActivity {

	/** Counts of the quick choices; the last one takes all that is left (包尾). */
	private static final int[] QUICK_NUMS = { 5, 10, 20, 0 };

	private FrameLayout mfl_body, mfl_content;
	private ImageView miv_close, miv_photo;
	private TextView mtv_title, mtv_total, mtv_surplus;
	private LinearLayout mll_select;
	/**
	 * One box per entry of QUICK_NUMS, in the same order; choose relies on box index and count
	 * index matching.
	 */
	CheckBox[] mcb_num = new CheckBox[4];
	private Button mbt_sure;
	AddAndSubView mAddSub;
	/**
	 * Shares still open, read once in setView; it caps both the default count and every quick
	 * choice.
	 */
	int mSurplus;

	@Override
	public void initView() {
		setContentView(R.layout.popupwindow_sec_goods);
		mfl_body = (FrameLayout) findViewById(R.id.fl_sec_goods_body);
		mfl_content = (FrameLayout) findViewById(R.id.fl_sec_goods_content);
		miv_close = (ImageView) findViewById(R.id.iv_sec_goods_close);
		miv_photo = (ImageView) findViewById(R.id.iv_sec_goods_photo11);
		mtv_title = (TextView) findViewById(R.id.tv_sec_goods_title);
		mtv_total = (TextView) findViewById(R.id.tv_sec_goods_total);
		mtv_surplus = (TextView) findViewById(R.id.tv_sec_goods_surplus);
		mll_select = (LinearLayout) findViewById(R.id.ll_sec_goods_select);
		mcb_num[0] = (CheckBox) findViewById(R.id.cb_sec_goods_num0);
		mcb_num[1] = (CheckBox) findViewById(R.id.cb_sec_goods_num1);
		mcb_num[2] = (CheckBox) findViewById(R.id.cb_sec_goods_num2);
		mcb_num[3] = (CheckBox) findViewById(R.id.cb_sec_goods_num3);
		mbt_sure = (Button) findViewById(R.id.bt_sec_good_sure);
	}

	@Override
	public void setView() {
		// A launch without extras gets an empty bundle, so the getters below fall back to null and
		// 0 instead of failing.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}
		mtv_title.setText(bundle.getString("name"));
		mtv_total.setText("总需" + bundle.getInt("total") + "人次");
		mSurplus = bundle.getInt("surplus");
		mtv_surplus.setText("剩余" + mSurplus + "人次");
		new ImageLoader(this, R.drawable.img_bg).display(miv_photo, bundle.getString("img"));

		// 默认人次, at least 1 and at most what is left
		int num = bundle.getInt("num", 1);
		// A missing or zero num becomes 1.
		if (num < 1) {
			num = 1;
		}
		// The cap applies only when something is left: with surplus 3 and num 5 the count becomes
		// 3, but with surplus 0 the count stays at 1.
		if (mSurplus > 0 && num > mSurplus) {
			num = mSurplus;
		}
		mAddSub = new AddAndSubView(this, num);
		// The counter's upper bound is the same surplus, so its + button cannot go past what is
		// left.
		mAddSub.setMaxNum(mSurplus);
		mll_select.addView(mAddSub);
	}

	@Override
	public void setListener() {
		mfl_body.setOnClickListener(onClick);
		// The panel takes its own taps, so only taps outside it close the screen.
		mfl_content.setOnClickListener(onClick);
		miv_close.setOnClickListener(onClick);
		mbt_sure.setOnClickListener(onClick);
		for (CheckBox cb : mcb_num) {
			cb.setOnClickListener(onClick);
		}
		mAddSub.setOnNumChangeListener(onNumChange);
	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.fl_sec_goods_body:
		case R.id.iv_sec_goods_close:
			// Both the outer frame and the close icon leave without calling setResult, so the
			// opener gets RESULT_CANCELED.
			AppUtils.postVisibility(false, v);
			finish();
			break;
		case R.id.cb_sec_goods_num0:
			choose(0);
			break;
		case R.id.cb_sec_goods_num1:
			choose(1);
			break;
		case R.id.cb_sec_goods_num2:
			choose(2);
			break;
		case R.id.cb_sec_goods_num3:
			choose(3);
			break;
		case R.id.bt_sec_good_sure:
			AppUtils.postVisibility(false, v);
			// Read at tap time, so it reflects whichever came last: a quick choice or a +/- edit.
			int num = mAddSub.getNum();
			// A zero count shows a prompt and keeps the screen open.
			if (num < 1) {
				ToastUtil.show("请选择参与人次");
			} else {
				Intent data = new Intent();
				data.putExtra("join_num", num);
				// 111 is the only result code this screen sets; the opener reads join_num from the
				// returned extras.
				setResult(111, data);
				finish();
			}
			break;
		// Taps on the content panel end here and do nothing, which keeps them from reaching the
		// close case.
		default:
			break;
		}
	}

	/**
	 * Checks one quick choice only and writes its count, capped at what is left.
	 */
	private void choose(int index) {
		// Unchecks every other box, so at most one quick choice is checked even though CheckBoxes
		// toggle on their own.
		for (int i = 0; i < mcb_num.length; i++) {
			mcb_num[i].setChecked(i == index);
		}
		int num = QUICK_NUMS[index];
		// Example with 8 left: index 0 gives 5, index 2 (20) is capped to 8, and index 3 (0, 包尾)
		// takes all 8.
		if (num == 0 || num > mSurplus) {
			num = mSurplus;
		}
		mAddSub.setNum(num);
	}

	/**
	 * Attached to the counter in setListener; it only clears the boxes and leaves the count as it
	 * is.
	 */
	private AddAndSubView.OnNumChangeListener onNumChange = new AddAndSubView.OnNumChangeListener() {

		@Override
		public void onNumChanged(View view, int num) {
			// A count changed with + or - no longer matches a quick choice.
			for (CheckBox cb : mcb_num) {
				cb.setChecked(false);
			}
		}
	};

}
