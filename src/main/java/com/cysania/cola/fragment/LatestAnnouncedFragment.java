/*
 * Shows a grid of ended items (status END) fetched from the list endpoint. onCreateView finds the
 * views, wires the adapter and listeners, then calls requestData, whose reply goes to
 * requestCallback. handleResponse reads total, more and count, so parsePagination must run on a
 * response before handleResponse does. The handler ties the lifecycle to the data flow: onResume
 * sends refreshMessageId, onPause removes it, handleResponse schedules it again after each
 * non-empty reply, and onDestroy drops every pending message and calls onCancelled on the request
 * callback.
 */
package com.cysania.cola.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.adapter.LatestAnnouncedAdapter;
import com.cysania.cola.bean.LatestSecBean;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.constants.ApiUrls;
import com.cysania.cola.image.BaseRequest;
import com.cysania.cola.image.HttpUtils;
import com.rensafen.common.callback.FinishCallback;
import com.rensafen.common.callback.RefreshListener;
import com.rensafen.common.util.JsonUtils;
import com.rensafen.common.widget.staggerGridView.XStaggerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LatestAnnouncedFragment extends Fragment {
	LinearLayout refreshLayout;
	XStaggerView gridView;
	Button topButton;
	ProgressBar progressBar;
	
	LatestAnnouncedAdapter adapter;
	/**
	 * Shared with the adapter by reference, so any change to it must be followed by
	 * adapter.notifyDataSetChanged() before the grid shows it.
	 */
	ArrayList<LatestSecBean> items = new ArrayList<LatestSecBean>();
	
	/**
	 * Sent as pagination.page in the request body.
	 */
	int page=1;
	private int total = 0;
    int count = 1;
    int more = 0;
    
    /**
     * Sent as update_time; parsePagination replaces it only when the reply's count is 1, so it
     * starts at 0 and then holds the value from the latest count-1 reply.
     */
    private Long updateTime = 0L;
    
    /**
     * When true, the next reply with count 1 replaces the list instead of appending to it;
     * handleResponse resets it once used.
     */
    boolean needsClear = false;
    
    private TextView promptText;
	private final int refreshMessageId = 10025;
    @SuppressLint("HandlerLeak")
	Handler handler = new LatestAnnouncedHandler(this); 
    /**
     * Guards requestData, so a second call does nothing until something sets this back to true.
     */
    boolean firstLoad = true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_base_gridview, container, false);
		initViews(rootView);
		
		setupViews();
		
		bindListeners();
		
		requestData();
		
		return rootView;
	}

	@Override
    public void onResume() {
        super.onResume();
        handler.sendEmptyMessage(refreshMessageId);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeMessages(refreshMessageId);
    }
    
	@Override
	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		// Called before the list is emptied, so the callback is told of the cancel while the
		// fragment still holds its data.
		requestCallback.onCancelled();
		items.clear();
        adapter.notifyDataSetChanged();
		super.onDestroy();
	}

	
	
	private void initViews(View rootView) {
		promptText = (TextView)rootView.findViewById(R.id.tv_content_promt);
		gridView = (XStaggerView)rootView.findViewById(R.id.gv_base_gridview);
		progressBar = (ProgressBar)rootView.findViewById(R.id.iv_content_animation);
		refreshLayout = (LinearLayout)rootView.findViewById(R.id.ll_content_refresh);
		topButton = (Button)rootView.findViewById(R.id.bt_base_gridview_top);
	}

	@SuppressLint("NewApi") 
	private void setupViews() {
		promptText.setText(MyApplication.string(R.string.no_announced_promt));
		
		promptText.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		refreshLayout.setVisibility(View.GONE);
		
		adapter = new LatestAnnouncedAdapter(getActivity(), items);
        adapter.setTimerFinishListener(holderClickListener);
		
		gridView.setAdapter(adapter);
		// Pulling stays off until a non-empty reply switches the mode in handleResponse.
		gridView.setMode(XStaggerView.Mode.DISABLED);
		gridView.setXListViewListener(xListViewListener);
	}
	
	private void bindListeners() {
		refreshLayout.setOnClickListener(clickListener);
		topButton.setOnClickListener(clickListener);
	
		
		gridView.setOnScrollListener(scrollListener);

	}
	private BaseRequest<String> requestCallback = new LatestAnnouncedResultCallback(this);
	
	private View.OnClickListener clickListener = new LatestAnnouncedClickListener(this);
	
	private AbsListView.OnScrollListener scrollListener = new LatestAnnouncedScrollListener(this);
	private FinishCallback holderClickListener = new LatestAnnouncedTextFinishListener(this);
	
	private RefreshListener xListViewListener = new LatestAnnouncedRefreshListener(this);
    
    /**
     * firstLoad is cleared before the request is sent, so the guard holds even if the request
     * later fails.
     */
    final void requestData() {
        if (firstLoad) {
            firstLoad = false;
            Map<String, Object> params = new HashMap<String, Object>();
            Map<String, Object> pagination = new HashMap<String, Object>();
            pagination.put("page", page);
            params.put("pagination", pagination);
            params.put("status", "END");
            params.put("update_time", updateTime);
            HttpUtils.request(ApiUrls.SEC_LIST, params, requestCallback);
        }
    }

    /**
     * Copies the paginated block into fields that handleResponse reads; for example total 12, more
     * 1, count 2 leaves updateTime unchanged, while count 1 would also take its data as the new
     * update_time.
     */
    void parsePagination(ResponseBean responseBean) {
        total = responseBean.getPaginated().getTotal();
        more = responseBean.getPaginated().getMore();
        count = responseBean.getPaginated().getCount();

        if (count == 1) {
            updateTime = responseBean.getPaginated().getData();
        }
    }

    void handleResponse(ResponseBean responseBean) {
		// A total of 0 shows the empty prompt and turns pulling off, and leaves any rows already
		// in the list as they are.
		if (total == 0) {
			progressBar.setVisibility(View.GONE);
			promptText.setVisibility(View.VISIBLE);
            gridView.setMode(XStaggerView.Mode.DISABLED);
		} else {
            List<LatestSecBean> secBeans = JsonUtils.jsonToTypedList(responseBean.getData(),
                    LatestSecBean.class);
            // Rows are dropped only when count is 1, the list is non-empty and needsClear is set;
            // in every other case the new rows are appended.
            if (count == 1 && items.size() > 0) {
                if (needsClear) {
                    // removeAll with the list itself as argument empties it.
                    items.removeAll(items);
                    needsClear = false;
                }
            }
            items.addAll(secBeans);
            promptText.setVisibility(View.GONE);
            gridView.setMode(XStaggerView.Mode.BOTH);
            adapter.notifyDataSetChanged();

            // Schedules the next refresh message 50000 ms (50 s) later; onPause removes it again.
            handler.sendEmptyMessageDelayed(refreshMessageId, 50000);

            // For example more 0, total 8, count 1 leaves only pull-from-start; with more 1 the
            // mode stays BOTH, so pulling from the end stays possible.
            if (more == 0 && total != 0 && count == 1) {
                // 没有更多数据时只保留下拉刷新
                gridView.setMode(XStaggerView.Mode.PULL_FROM_START);
            }
        }
	}
}
