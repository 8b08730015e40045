/*
 * Shows a paged list of win records fetched for one key, using the list layout shared with the
 * other record list. onCreateView binds the views and reads the key back from the arguments.
 * Through setupList it then sends the page 1 request with that key and the callback field.
 * applyPaging has to run before showResult for the same response, because showResult decides only
 * from the state, hasMore and page values that applyPaging copies in. reload asks for page 1 again
 * and sets refreshing, so that result replaces the rows instead of being appended.
 */
package com.cysania.cola.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.adapter.BaskNoRecordAdapter;
import com.cysania.cola.api.ApiRequester;
import com.cysania.cola.api.RequestCallback;
import com.cysania.cola.bean.WinRecordBean;
import com.cysania.cola.response.PageResult;
import com.rensafen.common.BaseFragment;
import com.rensafen.common.callback.RefreshListener;
import com.rensafen.common.util.JsonUtils;
import com.rensafen.common.widget.ListView.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 晒单记录页面（待晒单的中奖记录）
 * 
 */
@SuppressLint("ValidFragment")
public class BaskNoRecordFragment extends BaseFragment {
	@Bind(R.id.lv_base_listview) XListView mListView;
	@Bind(R.id.iv_sec_content_animation) ProgressBar miv_animation;
	@Bind(R.id.tv_sec_content_promt) TextView mtv_promt;
	@Bind(R.id.ll_sec_content_no_record) LinearLayout mll_norecord;
	@Bind(R.id.tv_sec_record_promt) TextView mText;
	@Bind(R.id.ll_sec_content_refresh) LinearLayout mll_refresh;

	BaskNoRecordAdapter adapter;
	/**
	 * The same list object the adapter was given; showResult changes it in place and then notifies
	 * the adapter, so it must not be reassigned.
	 */
	ArrayList<WinRecordBean> records = new ArrayList<>();
	int pageNumber = 1;
	/**
	 * Copy of pagination.total; zero makes showResult show the no-record panel instead of rows.
	 */
	private int state = 0;
	/**
	 * Copy of pagination.count; a value of 1 together with refreshing clears the old rows.
	 */
	int page = 1;
	/**
	 * Copy of pagination.more; 0 on the first page leaves only pull-from-start refresh.
	 */
	int hasMore = 0;
	/**
	 * Set before each request sent here; reload does nothing while it is true.
	 */
	boolean loading = false;
	/**
	 * Set only by reload, so the next first-page result drops the old rows; showResult resets it
	 * once they are removed.
	 */
	boolean refreshing = false;
	String dataKey;

	/**
	 * The key is stored in dataKey and in the arguments, and sent with every page request.
	 * ValidFragment is suppressed because this constructor takes an argument.
	 */
	public BaskNoRecordFragment(String key) {
		this.dataKey = key;
		Bundle args = new Bundle();
		args.putString("dataKey", key);
		setArguments(args);
	}

	/** The framework recreates the fragment with this one; the key comes back in its arguments. */
	public BaskNoRecordFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_sec_record_listview, container, false);
		ButterKnife.bind(this, v);
		// Read back from the arguments so an instance built with the no-argument constructor also
		// gets its key.
		dataKey = getArguments().getString("dataKey");

		// Must follow bind, since it uses the bound views; it also sends the first request.
		setupList();
		setupRefresh();
		return v;
	}

	/**
	 * Message 0 ends a load-more that has nothing left to load and shows the no-more toast.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new BaskNoRecordHandler(this);

	private OnClickListener refreshClickListener = new BaskNoRecordClickListener(this);

	RequestCallback<String> callback = new BaskNoRecordCallback(this, true);

	private RefreshListener listViewListener = new NoRecordRefreshListener(this);
	private OnItemClickListener itemClickListener = new NoRecordItemClickListener(this);

	private OnScrollListener scrollListener = new NoRecordScrollListener(this);

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (handler != null) {
			// Drops queued messages so none reaches this fragment after its views are gone.
			handler.removeCallbacksAndMessages(null);
		}
	}

	private void setupList() {
		mtv_promt.setText(MyApplication.string(R.string.bask_record_promt));
		mll_norecord.setVisibility(View.GONE);
		miv_animation.setVisibility(View.VISIBLE);
		mll_refresh.setVisibility(View.GONE);
		adapter = new BaskNoRecordAdapter(activity, records);
		mListView.setDividerHeight(0);
		mListView.setAdapter(adapter);
		// Pulling stays off until showResult picks a mode from the first response.
		mListView.setMode(XListView.Mode.DISABLED);
		mListView.setXListViewListener(listViewListener);
		mListView.setOnItemClickListener(itemClickListener);
		mListView.setOnScrollListener(scrollListener);

		pageNumber = 1;
		loading = true;
		ApiRequester.recordMiaoshaoShow(pageNumber, dataKey, callback);
	}

	void setupRefresh() {
		mll_refresh.setOnClickListener(refreshClickListener);
	}

	void applyPaging(PageResult result) {
		state = result.pagination.total;
		hasMore = result.pagination.more;
		page = result.pagination.count;
	}

	@SuppressWarnings("deprecation")
	void showResult(PageResult result) {
		if (state == 0) {
			mll_norecord.setVisibility(View.VISIBLE);
			mListView.setMode(XListView.Mode.DISABLED);
			// A reload whose first page is empty clears the rows here, so old rows do not stay
			// behind the no-record panel.
			if (page == 1 && records.size() > 0 && refreshing) {
				records.removeAll(records);
				refreshing = false;
				adapter.notifyDataSetChanged();
			}
			String tips = result.tips;
			if (!TextUtils.isEmpty(tips)) {
				mtv_promt.setText(tips);
			}
			mText.setVisibility(View.GONE);
		} else {
			String tips = result.noRecordTips;
			if (!TextUtils.isEmpty(tips)) {
				mText.setVisibility(View.VISIBLE);
				mText.setText(tips);
			} else {
				mText.setVisibility(View.GONE);
			}
			List<WinRecordBean> tmp = JsonUtils.jsonToTypedList(result.data, WinRecordBean.class);
			// Later pages append, while a refreshed first page replaces: with count 1, refreshing
			// true and 10 old rows, the list is emptied before the new rows are added.
			if (page == 1 && records.size() > 0 && refreshing) {
				records.removeAll(records);
				refreshing = false;
			}
			records.addAll(tmp);
			mll_norecord.setVisibility(View.GONE);
			mListView.setMode(XListView.Mode.BOTH);
			adapter.notifyDataSetChanged();
			// Example: total 4, more 0, count 1 gives PULL_FROM_START, so the list can be
			// refreshed but not loaded further; with more 1 it stays BOTH.
			if (hasMore == 0 && state != 0 && page == 1) {
				mListView.setMode(XListView.Mode.PULL_FROM_START);
			}
		}
	}

	/*
	 * 重新加载第一页数据
	 */
	public void reload() {
		// Ignores the call while a request is pending, so two page 1 requests are not sent
		// together.
		if (!loading) {
			pageNumber = 1;
			loading = true;
			refreshing = true;
			showLoadingDialog();
			ApiRequester.recordMiaoshaoShow(pageNumber, dataKey, callback);
		}
	}

}
