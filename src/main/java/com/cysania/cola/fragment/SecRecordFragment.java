/*
 * Shows a paged list of records for the status given to newInstance, fetched from the server and
 * drawn by SecRecordAdapter over the records list. onCreateView binds and sets up the views, then
 * calls loadRecords, which posts the page number, the current user's uid and sid, and the status,
 * with SecRecordCallback taking the reply. updatePagination copies total, more and count from a
 * response into fields that showRecords reads, so for each response it has to run before
 * showRecords. The list's pull mode starts disabled and is then set by showRecords from those
 * pagination values.
 */
package com.cysania.cola.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.adapter.SecRecordAdapter;
import com.cysania.cola.bean.Person;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.bean.SecRecordBean;
import com.cysania.cola.constants.ApiUrls;
import com.cysania.cola.image.HttpUtils;
import com.rensafen.common.callback.FinishCallback;
import com.rensafen.common.callback.RefreshListener;
import com.rensafen.common.util.JsonUtils;
import com.rensafen.common.widget.ListView.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * status is kept only in a field set by newInstance, not in the arguments Bundle, so an instance
 * built through the no-argument constructor has a null status.
 */
@SuppressLint("ValidFragment")
public class SecRecordFragment extends Fragment {
	XListView listView;
	LinearLayout refreshLayout;
	private TextView tipText;// 列表为空时的提示
	ProgressBar progressBar;// 刷新加载控件
	SecRecordAdapter adapter;
	private String status;
	ArrayList<SecRecordBean> records = new ArrayList<SecRecordBean>();
	/**
	 * page is what loadRecords sends; count and more are overwritten from each response by
	 * updatePagination and decide in showRecords whether the list is replaced and which pull
	 * directions stay on.
	 */
	int page = 1, count = 1, more = 0;
	/**
	 * When true at a response with count 1 and a non-empty list, showRecords drops the old records
	 * before adding the new ones and sets this back to false; otherwise new data is appended.
	 */
	Boolean loading = false;
	private int total = 0;
	private Activity activity;
	private final int requestCode = 10025;
	private LinearLayout noRecordLayout;
	private TextView noRecordText;

	@SuppressLint("HandlerLeak")
	Handler handler = new SecRecordHandler(this);


	public SecRecordFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	public static SecRecordFragment newInstance(String status) {
		SecRecordFragment fragment = new SecRecordFragment();
		fragment.status = status;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sec_record_listview, container, false);
		bindViews(view);
		setupViews();
		bindListeners();
		loadRecords();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (handler != null) {
			// A null token removes every pending callback and message, so nothing queued runs
			// against views that are gone.
			handler.removeCallbacksAndMessages(null);
		}
	}

	/** 绑定控件 */
	private void bindViews(View view) {
		listView = (XListView) view.findViewById(R.id.lv_base_listview);
		tipText = (TextView) view.findViewById(R.id.tv_sec_content_promt);
		progressBar = (ProgressBar) view.findViewById(R.id.iv_sec_content_animation);
		refreshLayout = (LinearLayout) view.findViewById(R.id.ll_sec_content_refresh);
		noRecordLayout = (LinearLayout) view.findViewById(R.id.ll_sec_content_no_record);
		noRecordText = (TextView) view.findViewById(R.id.tv_sec_record_promt);
	}

	/** 初始化内容 */
	private void setupViews() {
		tipText.setText(MyApplication.string(R.string.my_sec_promt));
		noRecordLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		refreshLayout.setVisibility(View.GONE);
		adapter = new SecRecordAdapter(activity, records);
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);
		// Pulling stays off until the first response picks a mode in showRecords.
		listView.setMode(XListView.Mode.DISABLED);
		listView.setXListViewListener(listViewListener);
		adapter.setOnFinishListener(adapterListener);
	}

	/** 绑定事件监听 */
	private void bindListeners() {
		refreshLayout.setOnClickListener(refreshClickListener);
	}

	/** 加载记录 */
	final void loadRecords() {
		Person curPerson = Person.getCurPerson();
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, Object> pagination = new HashMap<String, Object>();
		Map<String, Object> session = new HashMap<String, Object>();
		// Request shape: pagination holds page, session holds uid and sid, and status sits at the
		// top level.
		pagination.put("page", page);
		session.put("uid", curPerson.getUid());
		session.put("sid", curPerson.getSid());
		params.put("pagination", pagination);
		params.put("session", session);
		params.put("status", status);
		HttpUtils.post(ApiUrls.recordYungouUrl, params, new SecRecordCallback(this));
	}

	void updatePagination(ResponseBean result) {
		total = result.getPaginated().getTotal();
		more = result.getPaginated().getMore();
		count = result.getPaginated().getCount();
	}

	void showRecords(ResponseBean result) {
		String tips = null;
		String extends_data = result.getExtends_data();
		// If extends_data is null or not valid JSON, the exception is only printed, tips stays
		// null and noRecordText keeps its previous visibility.
		try {
			JSONObject jsonObject = new JSONObject(extends_data);
			tips = jsonObject.optString("tips");
			String noRecordTips = jsonObject.optString("no_record_tips");
			if (!TextUtils.isEmpty(noRecordTips)) {
				noRecordText.setText(noRecordTips);
				noRecordText.setVisibility(View.VISIBLE);
			} else {
				noRecordText.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With no records the empty layout shows and pulling is disabled; server tips replace the
		// default prompt only when non-empty, and noRecordText is hidden even if it was set just
		// above.
		if(total==0){
			noRecordLayout.setVisibility(View.VISIBLE);
			listView.setMode(XListView.Mode.DISABLED);
			if(!TextUtils.isEmpty(tips))
				tipText.setText(tips);
			noRecordText.setVisibility(View.GONE);
		}else{
			List<SecRecordBean> data = JsonUtils.jsonToTypedList(result.getData(), SecRecordBean.class);
			// Clearing first means a flagged reload replaces the list instead of stacking the same
			// records twice.
			if (count == 1 && records.size() > 0 && loading) {
				records.removeAll(records);
				loading = false;
			}
			records.addAll(data);
			tipText.setVisibility(View.GONE);
			listView.setMode(XListView.Mode.BOTH);
			adapter.notifyDataSetChanged();
			// Example: total 5, count 1, more 0 leaves only pull-from-start; total 40, count 1,
			// more 1 keeps BOTH from the line above.
			if (more == 0 && total != 0 && count == 1) {
				listView.setMode(XListView.Mode.PULL_FROM_START);
			}
		}
	}

	/**
	 * These listener fields are created during construction, so they exist before onCreateView
	 * hands them to the views and adapter.
	 */
	private View.OnClickListener refreshClickListener = new SecRecordClickListener(this);
	
	private RefreshListener listViewListener = new SecRecordRefreshListener(this);
	
	private FinishCallback adapterListener = new LotteryOpeningListener(this);
}
