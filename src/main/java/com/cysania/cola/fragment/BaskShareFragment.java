/*
 * Shows a paged list of shared records in the base list layout. setupView shows the spinner,
 * attaches the adapter to the items list and sends the page 1 request with a null second argument.
 * setupListeners then points the top button and the retry panel at one click listener. applyPaging
 * must run before showResult for each response, since showResult reads the state, hasMore and page
 * values it sets.
 */
package com.cysania.cola.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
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
 *
 */
@SuppressLint("NewApi")
public class BaskShareFragment extends Fragment {
	@Bind(R.id.iv_content_animation) ProgressBar miv_animation;
	@Bind(R.id.tv_content_promt) TextView mtv_promt;
	@Bind(R.id.bt_base_listview_top) Button mbt_top;
	@Bind(R.id.lv_base_listview) XListView mListView;
	@Bind(R.id.ll_content_refresh) LinearLayout mll_refresh;

	BaskShareAdapter adapter;
	/**
	 * The adapter's backing list; it is appended to in place, so it must not be reassigned.
	 */
	ArrayList<BaskShareBean> items = new ArrayList<>();
	int pageNumber = 1;
	private int state = 0;
	int page = 1;
	int hasMore = 0;
	boolean loading = false;
	/**
	 * When true, a first-page result replaces the items instead of being appended.
	 */
	boolean refreshing = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_base_listview, container, false);
		ButterKnife.bind(this, v);

		setupView();
		setupListeners();
		return v;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new BaskShareHandler(this);

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (handler != null) {
			// Clears queued messages so the handler does not act on views that were destroyed.
			handler.removeCallbacksAndMessages(null);
		}
	}

	@SuppressLint("NewApi")
	private void setupView() {
		miv_animation.setVisibility(View.VISIBLE);
		mtv_promt.setText(MyApplication.string(R.string.bask_share_promt));
		adapter = new BaskShareAdapter(getActivity(), items);
		mListView.setAdapter(adapter);
		mListView.setMode(XListView.Mode.DISABLED);
		mListView.setDividerHeight(0);
		mListView.setXListViewListener(listViewListener);
		mListView.setOnScrollListener(scrollListener);

		pageNumber = 1;
		loading = true;

		ApiRequester.getYungouBuyRecords(pageNumber, null, callback);
	}

	private void setupListeners() {
		mbt_top.setOnClickListener(clickListener);
		mll_refresh.setOnClickListener(clickListener);
		mListView.setOnScrollListener(scrollListener);
	}

	RequestCallback<String> callback = new BaskShareRequestCallback(this, true);

	void applyPaging(PageResult result) {
		state = result.pagination.total;
		hasMore = result.pagination.more;
		page = result.pagination.count;
	}

	@SuppressWarnings("deprecation")
	void showResult(PageResult result) {
		// Example: total 0 shows the prompt text and disables pulling, while any items already
		// shown are kept.
		if (state == 0) {
			miv_animation.setVisibility(View.GONE);
			mtv_promt.setVisibility(View.VISIBLE);
			mListView.setMode(XListView.Mode.DISABLED);
		} else {
			// Clearing happens before parsing, so a refreshed first page shows only the new rows.
			if (page == 1 && items.size() > 0 && refreshing) {
				items.removeAll(items);
				refreshing = false;
			}
			List<BaskShareBean> tmp = JsonUtils.jsonToTypedList(result.data, BaskShareBean.class);
			items.addAll(tmp);
			mtv_promt.setVisibility(View.GONE);
			mListView.setMode(XListView.Mode.BOTH);
			adapter.notifyDataSetChanged();
			// A first page with more set to 0 leaves only pull-to-refresh enabled.
			if (hasMore == 0 && state != 0 && page == 1) {
				mListView.setMode(XListView.Mode.PULL_FROM_START);
			}
		}
	}

	private OnClickListener clickListener = new BaskShareClickListener(this);

	private RefreshListener listViewListener = new BaskShareRefreshListener(this);

	private OnScrollListener scrollListener = new BaskShareScrollListener(this);

}
