/*
 * Shows a paged, pull-to-refresh list of winning records and keeps it up to date with results
 * returned by child screens. setView requests page 1, and mHandler receives every response. On
 * success, getPaginated stores total, more and count, and dealwithData then fills or replaces
 * mlist. onRefresh and onLoadMore change page before requesting, and isPost blocks a new request
 * while one is in flight. onActivityResult patches single rows by the position and id that child
 * screens return.
 */
package com.cysania.cola.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.b.a.d.c;
import com.b.a.g.d;
import com.cysania.cola.BaseActivity;
import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.adapter.PrizeRecordAdapter;
import com.cysania.cola.api.ApiRequester;
import com.cysania.cola.api.RequestCallback;
import com.cysania.cola.response.PageResult;
import com.cysania.cola.response.WinRecord;
import com.rensafen.common.callback.RefreshListener;
import com.rensafen.common.widget.ListView.XListView;
import com.rensafen.common.widget.ListView.XListView.Mode;

import java.util.ArrayList;

import org.json.JSONArray;

/***
 * 幸运纪录
 */
public class WinRecordAct extends BaseActivity {

	private ImageView mbt_back;
	private TextView mtv_title;
	XListView mlistView;
	PrizeRecordAdapter mAdapter;

	/**
	 * 提示文字
	 */
	private TextView mtv_promt;

	/**
	 * 动画
	 */
	ProgressBar miv_animation;

	/**
	 * 刷新
	 */
	LinearLayout mll_refresh;
	/**
	 * 无记录画面
	 */
	private LinearLayout mll_norecord;
	private TextView mText;

	/**
	 * Shared with PrizeRecordAdapter, so every change here must be followed by
	 * notifyDataSetChanged.
	 */
	ArrayList<WinRecord> mlist = new ArrayList<WinRecord>();
	// 页数
	int page = 1;
	// 总数
	private int total = 0;
	/**
	 * Page count taken from the last successful response. For example, if page was 1 and load-more
	 * raised it to 2 but the request failed, page returns to 1 and the next load-more asks for 2
	 * again.
	 */
	int count = 1;
	// 是否有更多
	int more = 0;
	/**
	 * Set by pull-to-refresh so that the next first-page response replaces the list instead of
	 * appending to it.
	 */
	boolean isRefresh = false;
	/**
	 * True from each request until mHandler finishes with it. The refresh and load-more callbacks
	 * do nothing while it is set.
	 */
	boolean isPost = false;

	@Override
	public void initView() {
		setContentView(R.layout.activity_winning_record);
		mbt_back = (ImageView) findViewById(R.id.bt_base_top_back);
		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
		mlistView = (XListView) findViewById(R.id.lv_base_listview);
		mtv_promt = (TextView) findViewById(R.id.tv_sec_content_promt);
		miv_animation = (ProgressBar) findViewById(R.id.iv_sec_content_animation);
		mll_refresh = (LinearLayout) findViewById(R.id.ll_sec_content_refresh);
		mll_norecord = (LinearLayout) findViewById(R.id.ll_sec_content_no_record);
		mText = (TextView) findViewById(R.id.tv_win_record_promt);
	}

	@Override
	public void setView() {
		// 初始化
		setActivityName(WinRecordAct.class.getSimpleName());
		mtv_title.setText(MyApplication.string(R.string.winning_record));
		mtv_promt.setText(MyApplication.string(R.string.winning_record_promt));

		mll_norecord.setVisibility(View.GONE);
		miv_animation.setVisibility(View.VISIBLE);
		mll_refresh.setVisibility(View.GONE);
		// 初始化
		mAdapter = new PrizeRecordAdapter(WinRecordAct.this, mlist);
		mlistView.setAdapter(mAdapter);
		// Pulling stays disabled until the first successful response, when dealwithData picks the
		// mode.
		mlistView.setMode(Mode.DISABLED);
		mlistView.setXListViewListener(onRefresh);
		mlistView.setDividerHeight(15);
		mlistView.setHeaderDividersEnabled(false);
		mlistView.setFooterDividersEnabled(false);
		isPost = true;
		ApiRequester.recordYungouWinV3(page, mHandler);
	}

	@Override
	public void setListener() {
		mbt_back.setOnClickListener(onClick);
		mll_refresh.setOnClickListener(onClick);
		mlistView.setOnScrollListener(onScroll);
	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.bt_base_top_back:
			finish();
			break;
		case R.id.ll_sec_content_refresh:
			mll_refresh.setVisibility(View.GONE);
			miv_animation.setVisibility(View.VISIBLE);
			isPost = true;
			// The retry reuses page, which a failure has already reset to count.
			ApiRequester.recordYungouWinV3(page, mHandler);
			break;
		default:
			break;
		}
	}

	RequestCallback<String> mHandler = new RequestCallback<String>() {

		@Override
		public void onResult(PageResult result) {
			miv_animation.setVisibility(View.GONE);
			mlistView.onRefreshComplete();
			// getPaginated must run first because dealwithData reads total, more and count.
			if (result.status.succeed) {
				getPaginated(result);
				dealwithData(result);
				// Each successful load sets the current person's is_winner flag to 0.
				MyApplication.getInstance().getCurPerson().setIs_winner(0);
			} else {
				page = count;
				isRefresh = false;
				// When rows are already shown, a failed load keeps them and only shows a toast.
				if (mlist.size() == 0)// 如果没有一条数据时，才显示异常状态
					mll_refresh.setVisibility(View.VISIBLE);
				ToastUtil.show(result.status.errorDesc);
			}
			isPost = false;
		}

		@Override
		public void onFailure(c error, String msg) {
			page = count;
			isRefresh = false;
			miv_animation.setVisibility(View.GONE);
			if (mlist.size() == 0)// 如果没有一条数据时，才显示异常状态
				mll_refresh.setVisibility(View.VISIBLE);
			mlistView.onRefreshComplete();
			isPost = false;
		}
	};

	private RefreshListener onRefresh = new RefreshListener() {

		@Override
		public void onRefresh() {
			// 获取第一页的中奖记录
			if (!isPost) {
				// A refresh always starts again from page 1.
				page = 1;
				isRefresh = true;
				ApiRequester.recordYungouWinV3(page, mHandler);
			}
		}

		@Override
		public void onLoadMore() {
			// 获取下一页的中奖记录
			if (!isPost) {
				// With more at 0, no request is sent, and the refresh indicator is stopped here so
				// it does not spin forever.
				if (more != 0) {
					// The page is raised before the request is sent. mHandler undoes this on
					// failure.
					page++;
					ApiRequester.recordYungouWinV3(page, mHandler);
				} else {
					ToastUtil.show(R.string.no_more);
					mlistView.onRefreshComplete();
				}
			}
		}

	};

	private OnScrollListener onScroll = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			// Image loading pauses while the user drags or flings and resumes once scrolling
			// stops.
			case OnScrollListener.SCROLL_STATE_IDLE:
				mAdapter.getImageLoader().resumeLoading();
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				mAdapter.getImageLoader().pauseLoading();
				break;
			case OnScrollListener.SCROLL_STATE_FLING:
				mAdapter.getImageLoader().pauseLoading();
				break;
			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};

	/**
	 * 处理分页
	 * 
	 * @param result
	 */
	final void getPaginated(PageResult result) {
		total = result.pagination.total;
		more = result.pagination.more;
		count = result.pagination.count;
	}

	/**
	 * 显示画面
	 */
	final void dealwithData(PageResult result) {
		// A total of 0 shows the empty-record view and keeps pulling disabled. The server's tips
		// text, when present, replaces the prompt.
		if (total == 0) {
			miv_animation.setVisibility(View.GONE);
			mll_norecord.setVisibility(View.VISIBLE);
			mlistView.setMode(Mode.DISABLED);
			String tips = result.tips;
			if (!TextUtils.isEmpty(tips))
				mtv_promt.setText(tips);
			mText.setVisibility(View.GONE);
		} else {
			String noRecordTips = result.noRecordTips;
			if (!TextUtils.isEmpty(noRecordTips)) {
				mText.setVisibility(View.VISIBLE);
				mText.setText(noRecordTips);
			} else
				mText.setVisibility(View.GONE);

			ArrayList<WinRecord> listTemp = new ArrayList<WinRecord>();
			try {
				// Each array element is handed to WinRecord.fromJson as a string. If parsing
				// throws, records parsed before the failure are kept and later ones are lost.
				JSONArray jsonArray = new JSONArray(result.data);
				int len = jsonArray.length();
				for (int i = 0; i < len; i++) {
					String obj = jsonArray.getString(i);
					WinRecord record = new WinRecord();
					record.fromJson(obj);
					listTemp.add(record);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 清除数据
			if (count == 1 && mlist.size() > 0 && isRefresh) {
				mlist.removeAll(mlist);
				isRefresh = false;
			}
			// 加载更多
			mlist.addAll(listTemp);// 更多的数据
			mtv_promt.setVisibility(View.GONE);
			// BOTH allows refresh and load-more. For example, total 5, more 0 and count 1 means a
			// single complete page, so the mode below narrows to pull-to-refresh only.
			mlistView.setMode(Mode.BOTH);
			mAdapter.notifyDataSetChanged();
			// 没有更多时只允许下拉刷新
			if (more == 0 && total != 0 && count == 1)
				mlistView.setMode(Mode.PULL_FROM_START);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 获奖幸运儿更新
		if (requestCode == 100) {
			// Only request code 100 is handled. Result codes 101, 102 and 103 each patch the row
			// at the returned position and then redraw the list.
			if (101 == resultCode) {
				// 领奖返回
				Bundle bundle = data.getExtras();
				// The int id is turned into a string before matching, so id 42 matches a ygid of
				// "42" with any letter case.
				int i = bundle.getInt("id"); // 奖品Id
				int p = bundle.getInt("position");
				String status = bundle.getString("status");// 接收奖品时，返回的状态
															// undeliver 未发货
				int l = mlist.size();
				d.b("i:" + i + "  p:" + p + "  l:" + l);
				// The row changes only when the position is in range and its ygid matches the
				// returned id; an empty status becomes "undeliver".
				if (p >= 0 && p < l && mlist.get(p).ygid.equalsIgnoreCase(i + "")) {
					WinRecord item = mlist.get(p);
					if (!TextUtils.isEmpty(status)) {
						item.status = status;
					} else {
						item.status = "undeliver";
					}
					// The item is the same object already in the list. notifyDataSetChanged is
					// what makes the change appear on screen.
					mlist.set(p, item);
					mAdapter.notifyDataSetChanged();
					d.b("status:" + mlist.get(p).status);
				}
			} else if (102 == resultCode) {
				Bundle bundle = data.getExtras();
				int i = bundle.getInt("id");
				int p = bundle.getInt("position");
				String url = bundle.getString("url"); // 晒单图片的Url地址
				int l = mlist.size();
				d.b("i:" + i + "" + "  p:" + p + "  l:" + l);
				// Unlike 101 and 103, this code checks only that the position is in range, not
				// that the id matches.
				if (p >= 0 && p < l) {
					WinRecord item = mlist.get(p);
					// The status is always set here. The show image URL is replaced only when a
					// non-empty one is returned.
					item.status = "finish_show_check";
					if (!TextUtils.isEmpty(url))
						item.sunUrl = url;
					mlist.set(p, item);
					mAdapter.notifyDataSetChanged();
					d.b("status:" + mlist.get(p).status);
				}
			} else if (103 == resultCode) {
				Bundle bundle = data.getExtras();
				int i = bundle.getInt("id"); // 获奖商品ID
				int p = bundle.getInt("position");
				String status = bundle.getString("status");// 返回的状态，默认 finish_show_pass
				int l = mlist.size();
				// Same range and id check as 101; an empty status becomes "finish_show_pass".
				if (p >= 0 && p < l && mlist.get(p).ygid.equalsIgnoreCase(i + "")) {
					WinRecord item = mlist.get(p);
					if (!TextUtils.isEmpty(status)) {
						item.status = status;
					} else {
						item.status = "finish_show_pass";
					}
					mlist.set(p, item);
					// An empty returned status becomes "finish_show_pass" before the list is
					// redrawn.
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}
}
