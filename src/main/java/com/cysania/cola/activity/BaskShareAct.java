/*
 * Lists the records returned by getYungouBuyRecords for the item whose id arrives as the "ygpid"
 * extra, loading them page by page into an XListView through BaskShareAdapter. setView sends the
 * first request; pull to refresh, load more and the retry panel send later ones, and every result
 * returns to the mHandler callback. The page, isRefresh and isPost fields are shared by these
 * paths: isPost blocks a new request while one is pending, and isRefresh tells dealwithData to
 * replace the list rather than append to it. total, more and count are copied from each successful
 * response and set the list mode.
 */
package com.cysania.cola.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cysania.cola.BaseActivity;
import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.adapter.BaskShareAdapter;
import com.cysania.cola.api.ApiRequester;
import com.cysania.cola.api.RequestCallback;
import com.cysania.cola.bean.BaskShareBean;
import com.cysania.cola.response.PageResult;
import com.rensafen.common.callback.RefreshListener;
import com.rensafen.common.util.JsonUtils;
import com.rensafen.common.widget.ListView.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 晒单分享
 */
public class BaskShareAct extends BaseActivity {
	@Bind(R.id.bt_base_top_back)
	ImageView mbt_back;

	@Bind(R.id.tv_content_promt)
	TextView mtv_promt;

	@Bind(R.id.tv_base_top_title)
	TextView mtv_title;
	
	@Bind(R.id.iv_content_animation)
	ProgressBar miv_animation;
	
	@Bind(R.id.lv_base_listview)
	XListView mGridView;
	
	@Bind(R.id.ll_content_refresh)
	LinearLayout mll_refresh;
	
	String mPid;

	BaskShareAdapter mAdapter;
	/**
	 * Backs the adapter; it is cleared only when a refresh brings back the first page, and
	 * otherwise grows as pages are appended.
	 */
	ArrayList<BaskShareBean> mlist = new ArrayList<BaskShareBean>();
	int page = 1;
	boolean isRefresh = false;
	boolean isPost = false;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Message 0 comes from onLoadMore when the server reported no more pages; it ends the
			// refresh state and shows the no-more toast.
			case 0:
				mGridView.onRefreshComplete();
				ToastUtil.show(R.string.no_more);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Dropping all pending messages keeps a queued no-more message from touching the list
			// after destruction.
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_bask_share);
		ButterKnife.bind(this);
	}

	@Override
	public void setView() {
		setActivityName(BaskShareAct.class.getSimpleName());
		mtv_title.setText(MyApplication.string(R.string.bask_share));
		mtv_promt.setText(MyApplication.string(R.string.no_bask_promt));
		miv_animation.setVisibility(View.VISIBLE);
		mAdapter = new BaskShareAdapter(this, mlist);
		mGridView.setAdapter(mAdapter);
		mGridView.setMode(XListView.Mode.DISABLED);
		mGridView.setDividerHeight(0);
		mGridView.setXListViewListener(onRefresh);
		mGridView.setOnScrollListener(onScroll);
		// With no extras, no request is sent and the loading spinner stays visible.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			mPid = b.getString("ygpid");
			page = 1;
			isPost = true;
			ApiRequester.getYungouBuyRecords(page, mPid, mHandler);
		}
	}

	@Override
	public void setListener() {
		mll_refresh.setOnClickListener(onClick);
		mbt_back.setOnClickListener(onClick);
	}

	RequestCallback<String> mHandler = new RequestCallback<String>(true) {

		@Override
		public void onResult(PageResult data) {
			if (data.status.succeed) {
				getPaginated(data);
				dealwithData(data);
			} else {
				ToastUtil.show(data.status.errorDesc);
				// On a failed reply page falls back to the last pagination count, which
				// dealwithData treats as 1 on the first page, so a failed load-more does not leave
				// page one step ahead.
				page = BaskShareAct.this.count;
				isRefresh = false;
				// The retry panel appears only when nothing has loaded yet; a failed later page
				// keeps the rows already shown.
				if (mlist.size() == 0) {
					mll_refresh.setVisibility(View.VISIBLE);
				}
			}
			miv_animation.setVisibility(View.GONE);
			mGridView.onRefreshComplete();
			// isPost is cleared last, so refresh and load-more are accepted again only after the
			// views have been reset.
			isPost = false;
		}

		@Override
		public void onFailure(com.b.a.d.c error, String msg) {
			miv_animation.setVisibility(View.GONE);
			mGridView.onRefreshComplete();
			page = BaskShareAct.this.count;
			isRefresh = false;
			if (mlist.size() == 0) {
				mll_refresh.setVisibility(View.VISIBLE);
			}
			isPost = false;
		}
	};

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.ll_content_refresh:
			// A retry tap restarts from page 1 with isRefresh set, so any old rows are replaced.
			mll_refresh.setVisibility(View.GONE);
			miv_animation.setVisibility(View.VISIBLE);
			isRefresh = true;
			isPost = true;
			page = 1;
			ApiRequester.getYungouBuyRecords(page, mPid, mHandler);
			break;
		case R.id.bt_base_top_back:
			finish();
			break;

		default:
			break;
		}
	}

	final void getPaginated(PageResult data) {
		total = data.pagination.total;
		more = data.pagination.more;
		count = data.pagination.count;
	}

	final void dealwithData(PageResult data) {
		if (total == 0) {
			miv_animation.setVisibility(View.GONE);
			mtv_promt.setVisibility(View.VISIBLE);
			mGridView.setMode(XListView.Mode.DISABLED);
		} else {
			List<BaskShareBean> mlist2 = JsonUtils.jsonToTypedList(data.data,
					BaskShareBean.class);
			// Old rows are removed only when a refresh brings back the first page; load-more pages
			// are appended. For example, after pages 1 and 2 a pull sets isRefresh, and the reply
			// with count 1 clears the list before adding.
			if (count == 1 && mlist.size() > 0 && isRefresh) {
				mlist.removeAll(mlist);
				isRefresh = false;
			}
			mlist.addAll(mlist2);
			mtv_promt.setVisibility(View.GONE);
			mGridView.setMode(XListView.Mode.BOTH);
			mAdapter.notifyDataSetChanged();
			// A single page with nothing more turns off load-more. For example, total 4, more 0
			// and count 1 leave only pull from start, while any later page keeps BOTH.
			if ((more == 0) && (total != 0) && (count == 1)) {
				mGridView.setMode(XListView.Mode.PULL_FROM_START);
			}
		}
	}

	/**
	 * 刷新接口
	 */
	private RefreshListener onRefresh = new RefreshListener() {
		@Override
		public void onRefresh() {
			// Ignored while a request is pending, so overlapping pulls send only one request.
			if (!isPost) {
				page = 1;
				isRefresh = true;
				isPost = true;
				ApiRequester.getYungouBuyRecords(page, mPid, mHandler);
			}
		}

		@Override
		public void onLoadMore() {
			// When more is 0, no request is sent, and the handler ends the refresh with the
			// no-more toast instead.
			if (more != 0) {
				if (!isPost) {
					isPost = true;
					// page is raised only when a request will actually go out; a failure sets it
					// back from count.
					page++;
					ApiRequester.getYungouBuyRecords(page, mPid, mHandler);
				}

			} else {
				handler.sendEmptyMessage(0);
			}
		}

	};

	private AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Header, level and picture loading pauses while a finger scrolls the list or it
			// flings, and resumes once the list comes to rest.
			switch (scrollState) {
			//当不滚动时,图片资源加载
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				mAdapter.getHeadLoader().resumeLoading();
				mAdapter.getLevelLoader().resumeLoading();
				mAdapter.getImageLoader().resumeLoading();
				break;
				// 当滚动时，图片暂停加载
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				mAdapter.getHeadLoader().pauseLoading();
				mAdapter.getLevelLoader().pauseLoading();
				mAdapter.getImageLoader().pauseLoading();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				mAdapter.getHeadLoader().pauseLoading();
				mAdapter.getLevelLoader().pauseLoading();
				mAdapter.getImageLoader().pauseLoading();
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};
}
