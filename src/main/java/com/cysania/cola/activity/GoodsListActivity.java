/*
 * Shows a paged, pull-to-refresh staggered grid of shop items for a search described by the "key",
 * "kind" and "chird_cid" extras, titled by "title". setView builds the adapter and requests the
 * first page. The refresh listener then either restarts at page 1 or increments page before
 * calling getGoodsList. Each success reply passes through getPaginated, which stores total, more
 * and count, and then dealwithData, which appends items and clears the list first on a refresh.
 * Scrolling pauses image loading and shows a back-to-top button.
 */
package com.cysania.cola.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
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
import com.cysania.cola.adapter.GoodsAdapter;
import com.cysania.cola.bean.Person;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.bean.ShopItem;
import com.cysania.cola.constants.ApiUrls;
import com.cysania.cola.image.BaseRequest;
import com.cysania.cola.image.HttpUtils;
import com.rensafen.common.callback.RefreshListener;
import com.rensafen.common.util.JsonUtils;
import com.rensafen.common.widget.staggerGridView.XStaggerView;
import com.umeng.a.g;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class GoodsListActivity extends BaseActivity {
	GoodsAdapter mAdapter;
	XStaggerView mGridView;
	private Bundle mBundle;

	private ImageView mbt_back;
	LinearLayout mll_refresh;
	Button mbt_top;
	// 加载动画
	ProgressBar miv_animation;

	private TextView mtv_promt;
	private TextView mtv_title;

	ArrayList<ShopItem> mlist = new ArrayList<ShopItem>();

	/**
	 * total, more and count come from the last success reply. page is the page being requested and
	 * is rolled back to count on failure: with count 3, load-more sets page 4, and a failure
	 * resets it to 3 so the next load-more asks for 4 again.
	 */
	private int total = 0;// 总数
	int count = 1;// 页数
	int more = 0;// 是否有下一页
	int page = 1;// 当前请求页
	boolean isRefresh = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Message 0 is sent by onLoadMore when the server reported no further page. It ends the pull
	 * and shows the no_more toast without a request.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			miv_animation.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				mGridView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				ToastUtil.show(R.string.no_more);
				break;
			default:
				break;
			}
		};
	};

	private AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			// 当不滚动时
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				mAdapter.getImageLoader().resumeLoading();
				break;
			// 正在滚动时
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				mAdapter.getImageLoader().pauseLoading();
				break;
			// 手指抛动时，即手指离开屏幕时
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				mAdapter.getImageLoader().pauseLoading();
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// The back-to-top button appears only once more than 10 items have scrolled above the
			// view.
			if (firstVisibleItem > 10) {
				mbt_top.setVisibility(View.VISIBLE);
			} else {
				mbt_top.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * 获取商品列表数据
	 */
	final void getGoodsList() {
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> pagination = new HashMap<String, Object>();
		pagination.put("page", page);
		map.put("pagination", pagination);

		Map<String, Object> search = new HashMap<String, Object>();

		String key_word = mBundle.getString("key");
		String cid = mBundle.getString("kind");

		if (!TextUtils.isEmpty(cid)) {
			search.put("cid", cid);
		}

		if (!TextUtils.isEmpty(key_word)) {
			search.put("keyword", key_word);
		}

		String goods_kind= mBundle.getString("chird_cid");
		if (!TextUtils.isEmpty(goods_kind)) {
			search.put("chird_cid", goods_kind);
		}
		map.put("search", search);

		Person p = Person.getCurPerson();
		if (p.islogin()) {
			Map<String, Object> session = new HashMap<String, Object>();
			session.put("uid", p.getUid());
			session.put("sid", p.getSid());
			map.put("session", session);
		}

		HttpUtils.get(ApiUrls.homeDataUrl, map,
				new BaseRequest<String>() {

					@Override
					public void onResult(ResponseBean result) {
						miv_animation.setVisibility(View.GONE);
						mGridView.onRefreshComplete();
						if (result.getStatus().isSucceed()) {
							getPaginated(result);
							dealwithData(result);
						} else {
							// Rolls page back to the last page that succeeded, and drops the
							// refresh flag so existing items are kept.
							page = count;
							isRefresh = false;
							miv_animation.setVisibility(View.GONE);
							// The retry panel appears only when nothing is on screen; otherwise
							// the loaded items stay and only the toast is shown.
							if (mlist.size() == 0) {
								mll_refresh.setVisibility(View.VISIBLE);
							}
							ToastUtil.show(result.getStatus().getErrorDesc());
						}
					}

					@Override
					public void onFailure(c error, String msg) {
						page = count;
						isRefresh = false;
						miv_animation.setVisibility(View.GONE);
						mGridView.onRefreshComplete();
						if (mlist.size() == 0) {
							mll_refresh.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	/**
	 * 设置页数
	 */
	final void getPaginated(ResponseBean result) {
		// Must run before dealwithData, which decides from total, more and count.
		total = result.getPaginated().getTotal();
		more = result.getPaginated().getMore();
		count = result.getPaginated().getCount();
	}

	/**
	 * 数据处理
	 */
	final void dealwithData(ResponseBean result) {
		// 没有数据的时候
		if (total == 0) {
			miv_animation.setVisibility(View.GONE);
			mtv_promt.setVisibility(View.VISIBLE);
			mGridView.setMode(XStaggerView.Mode.DISABLED);
		} else {
			List<ShopItem> list = JsonUtils.jsonToTypedList(result.getItems(),
					ShopItem.class);

			// Clears the list only for a refresh whose reply is page 1 while items are present;
			// load-more replies are appended.
			if ((count == 1 && mlist.size() > 0) && isRefresh) {
				mlist.removeAll(mlist);
				isRefresh = false;
			}

			mlist.addAll(list);
			mtv_promt.setVisibility(View.GONE);
			mGridView.setMode(XStaggerView.Mode.BOTH);
			mAdapter.notifyDataSetChanged();
			// When everything fits on one page, only pull-from-start stays enabled, so load-more
			// is not offered.
			if (more == 0 && total != 0 && count == 1) {
				mGridView.setMode(XStaggerView.Mode.PULL_FROM_START);
			}

		}

	}

	private RefreshListener onRefresh = new RefreshListener() {

		@Override
		public void onRefresh() {
			page = 1;
			isRefresh = true;
			getGoodsList();
		}

		@Override
		public void onLoadMore() {
			// With more at 0 no request is sent; the handler just ends the pull and shows the
			// toast.
			if (more == 0) {
				handler.sendEmptyMessage(0);
			} else {
				page++;
				getGoodsList();
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		g.a(MyApplication.string(R.string.goods_class)); // 统计页面
		g.b(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		g.b(MyApplication.string(R.string.goods_class)); // 统计页面结束
		g.a(this);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_goods_list);

		mbt_back = (ImageView) findViewById(R.id.bt_base_top_back);
		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
		mGridView = (XStaggerView) findViewById(R.id.gv_base_gridview);
		mbt_top = (Button) findViewById(R.id.bt_goods_list_top);
		mll_refresh = (LinearLayout) findViewById(R.id.ll_content_refresh);
		mtv_promt = (TextView) findViewById(R.id.tv_content_promt);
		miv_animation = (ProgressBar) findViewById(R.id.iv_content_animation);
	}

	@Override
	public void setView() {

		mBundle = getIntent().getExtras();

		mtv_title.setText(mBundle.getString("title"));

		mtv_promt.setText(MyApplication.string(R.string.no_goods_promt));
		miv_animation.setVisibility(View.VISIBLE);
		mAdapter = new GoodsAdapter(this, mlist);
		mGridView.setAdapter(mAdapter);
		// Pulling stays off until the first reply sets the mode in dealwithData.
		mGridView.setMode(XStaggerView.Mode.DISABLED);
		getGoodsList();

	}

	@Override
	public void setListener() {
		mbt_top.setOnClickListener(onClick);
		mbt_back.setOnClickListener(onClick);
		mll_refresh.setOnClickListener(onClick);
		mGridView.setOnScrollListener(onScroll);
		mGridView.setXListViewListener(onRefresh);
	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.bt_goods_list_top:
			mGridView.scrollToTop();
			mAdapter.notifyDataSetChanged();
			break;
		case R.id.bt_base_top_back:
			finish();
			break;
		case R.id.ll_content_refresh:
			// The panel is only visible when the list is empty; tapping it hides the panel, shows
			// the spinner and repeats the request with the current page.
			count = 1;
			mll_refresh.setVisibility(View.GONE);
			miv_animation.setVisibility(View.VISIBLE);
			getGoodsList();
			break;

		default:
			break;
		}
	}

}
