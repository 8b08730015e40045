/*
 * Shows in-progress items (status ING) in a grid, with a two-level category picker and two sort
 * labels above it. onCreateView wires views and listeners, then fires requestList and
 * requestKinds, each with its own callback object. parsePagination fills total, more and count,
 * which handleResponse then reads, so the former must run first for each reply. Category data
 * arrives as a JSON string handled by parseKinds, and loadKindsFromCache reads a copy from the
 * sec_kind preferences, going to the network only when none is stored. cid and sort narrow the
 * list request when non-empty. Handler message 1 is removed before each list request and on pause,
 * and every handler message is removed when the view is destroyed.
 */
package com.cysania.cola.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.activity.MainActivity;
import com.cysania.cola.adapter.LatestSecAdapter;
import com.cysania.cola.adapter.SecChildKindAdapter;
import com.cysania.cola.adapter.SecParKindAdapter;
import com.cysania.cola.bean.LatestSecBean;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.bean.SecChildKindBean;
import com.cysania.cola.bean.SecParKindBean;
import com.cysania.cola.constants.ApiUrls;
import com.cysania.cola.image.HttpUtils;
import com.rensafen.common.BaseFragment;
import com.rensafen.common.callback.RefreshListener;
import com.rensafen.common.util.JsonUtils;
import com.rensafen.common.widget.staggerGridView.XStaggerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

@SuppressLint({"NewApi","ClickableViewAccessibility"})
public class LatestSecFragment extends BaseFragment {
	TextView kindText;
	TextView popularityText;
	TextView surplusText;
	LinearLayout contentLayout;
	XStaggerView gridView;
	ListView parentListView;
	private ListView childListView;
	private SecParKindAdapter parentAdapter;
	SecChildKindAdapter childAdapter;
    private LatestSecAdapter.SecHolderClickListener holderClickListener;
	// Category filter; requestList sends it only when it is neither null nor empty.
	String cid;
    // Sort key; like cid, it is added to the request only when non-empty.
    String sort;
    
    private TextView promptText ;
	LinearLayout refreshLayout;
	Button topButton;
	ProgressBar progressBar;
	private RelativeLayout kindLayout;
	CheckBox checkBox1,checkBox2;
	LatestSecAdapter adapter;
	ArrayList<LatestSecBean> items = new ArrayList<LatestSecBean>();
	
	int page=1;
	private int total = 0;
    int count = 1;
    int more = 0;
    
    // When true, the next reply either empties the list (total 0) or replaces it (count 1);
    // handleResponse resets it after use.
    boolean needsClear = false;
    // Sent as update_time and replaced by the paginated data only on replies whose count is 1.
    private Long updateTime= 0L;
    // Backs parentAdapter; parseKinds only appends to it, so parsing the same string twice lists
    // every parent twice.
    ArrayList<SecParKindBean> parentKinds = new ArrayList<SecParKindBean>();
    // Backs childAdapter and holds the children of the first parent only.
    ArrayList<SecChildKindBean> childKinds = new ArrayList<SecChildKindBean>();
	
	@SuppressLint("HandlerLeak") 
	Handler handler = new LatestSecHandler(this);
	
	private AdapterView.OnItemClickListener parentItemClickListener = new SecParKindItemClickListener(this);
	private AdapterView.OnItemClickListener childItemClickListener = new SecChildKindItemClickListener(this);
	
	boolean loaded = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_one_sec, container, false);
		initViews(rootView);
		
		setupViews();
		
		bindListeners();
		requestList();
		requestKinds();
		
		return rootView;
	}

	@Override
    public void onPause() {
        super.onPause();
        handler.removeMessages(1);
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}
	
	
	private void initViews(View rootView) {
		kindText = (TextView)rootView.findViewById(R.id.tv_one_sec_kind);
		popularityText = (TextView)rootView.findViewById(R.id.tv_one_sec_popularity);
		surplusText = (TextView)rootView.findViewById(R.id.tv_one_sec_surplus);
		contentLayout = (LinearLayout)rootView.findViewById(R.id.ll_one_sec_content);
		gridView = (XStaggerView)rootView.findViewById(R.id.gv_base_gridview);
		promptText = (TextView)rootView.findViewById(R.id.tv_content_promt);
		progressBar = (ProgressBar)rootView.findViewById(R.id.iv_content_animation);
		refreshLayout = (LinearLayout)rootView.findViewById(R.id.ll_content_refresh);
		topButton = (Button)rootView.findViewById(R.id.bt_one_sec_top);
		parentListView = (ListView) rootView.findViewById(R.id.lv_one_sec_par);
		childListView = (ListView) rootView.findViewById(R.id.lv_one_sec_child);
		kindLayout = (RelativeLayout) rootView.findViewById(R.id.rl_one_sec_kind);
		checkBox1 = (CheckBox) rootView.findViewById(R.id.cb_one_sec_select);
		checkBox2 = (CheckBox) rootView.findViewById(R.id.cb_one_sec_select2);
	}

	private void setupViews() {
	    // The second checkbox starts checked, the first keeps its layout default.
	    checkBox2.setChecked(true);
		
		promptText.setText(MyApplication.string(R.string.no_sec_promt));
		
		promptText.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		refreshLayout.setVisibility(View.GONE);
		
		adapter = new LatestSecAdapter(activity, items);
		// The host activity must be a MainActivity or this cast throws; the listener is attached
		// only when the activity returns one.
		holderClickListener = ((MainActivity) activity).getHolderClickListener();
		if (holderClickListener != null) {
			adapter.setHolderClickListener(holderClickListener);
		}
		
		gridView.setAdapter(adapter);
		// Pulling stays off until handleResponse sees a reply and sets the mode.
		gridView.setMode(XStaggerView.Mode.DISABLED);
		gridView.setXListViewListener(xListViewListener);
		
		parentAdapter = new SecParKindAdapter(activity, parentKinds);
		parentListView.setAdapter(parentAdapter);
		parentListView.setDividerHeight(0);
		// Single choice lets parseKinds mark row 0 as the one selected parent.
		parentListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		parentAdapter.setListView(parentListView);
		
		
		childAdapter = new SecChildKindAdapter(activity, childKinds);
		childListView.setAdapter(childAdapter);
		childListView.setDividerHeight(0);
		
		// Popularity starts highlighted and the other two labels grey; the colours come from the
		// shared application resources.
		kindText.setTextColor(MyApplication.sResource.getColor(R.color.my_lightgray3));
		popularityText.setTextColor(MyApplication.sResource.getColor(R.color.tab_red1));
		surplusText.setTextColor(MyApplication.sResource.getColor(R.color.my_lightgray3));
	}
	
	private void bindListeners() {
		kindLayout.setOnClickListener(clickListener);
		refreshLayout.setOnClickListener(clickListener);
		topButton.setOnClickListener(clickListener);
	
		
		gridView.setOnScrollListener(scrollListener);
		
		popularityText.setOnClickListener(clickListener);
		surplusText.setOnClickListener(clickListener);
		parentListView.setOnItemClickListener(parentItemClickListener);
		childListView.setOnItemClickListener(childItemClickListener);
		contentLayout.setOnTouchListener(touchListener);
	}
	
	private View.OnClickListener clickListener = new LatestSecClickListener(this);
	
	private AbsListView.OnScrollListener scrollListener = new LatestSecScrollListener(this);
	private RefreshListener xListViewListener = new LatestSecRefreshListener(this);
	private View.OnTouchListener touchListener = new LatestSecTouchListener(this);
	
	private void requestKinds() {
		HttpUtils.request(ApiUrls.SEC_KIND_LIST, null, new LatestSecKindResultCallback(this));
	}

    // Reads key sec_kind from the private sec_kind preferences; a missing or empty value leads to
    // a network request instead, while a stored value is parsed without touching the network.
    final void loadKindsFromCache() {
        SharedPreferences preferences = activity.getSharedPreferences("sec_kind",
                Context.MODE_PRIVATE);
        String jsonString = preferences.getString("sec_kind", "");
        if (!TextUtils.isEmpty(jsonString)) {
            parseKinds(jsonString);
        } else {
			requestKinds();
        }
    }
    
    // Each element of the top-level array becomes one parent row; children are taken from the
    // chird_cate string of the first parent only. For example an array of three parents yields
    // three rows with row 0 checked and the child list filled from that first parent.
    void parseKinds(String jsonString) {
        try {
			JSONArray parentArray = new JSONArray(jsonString);
			for (int i = 0, length = parentArray.length(); i < length; i++) {
				SecParKindBean parKind = new SecParKindBean();
				parKind.fromJson(parentArray.getString(i));
				parentKinds.add(parKind);
				parentAdapter.notifyDataSetChanged();
			}
			// Selects row 0 even though other rows may be picked later through the item click
			// listener.
			parentListView.setItemChecked(0, true);

			// If parentKinds is still empty, get(0) throws and the catch below ends the parse.
			JSONArray childArray = new JSONArray(parentKinds.get(0).chird_cate);
			for (int i = 0, length = childArray.length(); i < length; i++) {
				SecChildKindBean childKind = new SecChildKindBean();
				childKind.fromJson(childArray.getString(i));
				childKinds.add(childKind);
				
			}
			// Notified once after the loop, so if a child entry fails to parse, the rows added so
			// far are in the list but the adapter is not told.
			childAdapter.notifyDataSetChanged();
        } catch (Exception e) {
			// No fallback to the cache here: the kind callback stores this same string there first.
			e.printStackTrace();
		}
		
    }
    
	// Builds the body from page, status ING and update_time, plus cid and sort when set, then
	// sends it with a new callback bound to this fragment.
	final void requestList() {
		Map<String,Object> params = new HashMap<String,Object>();
		Map<String,Object> pagination = new HashMap<String,Object>();
		pagination.put("page", page);
		params.put("pagination", pagination);
		params.put("status", "ING");
		params.put("update_time", updateTime);
		
		if (!TextUtils.isEmpty(cid)) {
			params.put("cid", cid);
		}
		
		if (!TextUtils.isEmpty(sort)) {
			params.put("sort", sort);
		}
		
		// Removing message 1 before sending keeps a pending handler message from running while a
		// new list request is on its way.
		handler.removeMessages(1);
		
		HttpUtils.request(ApiUrls.SEC_LIST, params, new LatestSecResultCallback(this));
	}


    // Same rule as for updateTime: for example a reply with total 37, more 1, count 2 keeps the
    // old updateTime, while count 1 takes the paginated data.
    void parsePagination(ResponseBean responseBean) {
        total = responseBean.getPaginated().getTotal();
        more = responseBean.getPaginated().getMore();
        count = responseBean.getPaginated().getCount();

        if (count == 1) {
            updateTime = responseBean.getPaginated().getData();
        }
    }

    void handleResponse(ResponseBean responseBean) {
		if (total == 0) {
			// An empty reply clears rows left from earlier requests, but only when needsClear was
			// set, for instance before a filter or sort change.
			if (needsClear) {
				items.clear();
				needsClear = false;
				adapter.notifyDataSetChanged();
			}
			progressBar.setVisibility(View.GONE);
			promptText.setVisibility(View.VISIBLE);
            gridView.setMode(XStaggerView.Mode.DISABLED);
		} else {
            List<LatestSecBean> secBeans = JsonUtils.jsonToTypedList(responseBean.getData(),
                    LatestSecBean.class);
            // Outside the count-1 case, new rows are appended to what is already shown.
            if (count == 1 && items.size() > 0) {
                if (needsClear) {
                    // removeAll with the list itself empties it.
                    items.removeAll(items);
                    needsClear = false;
                }
            }
            items.addAll(secBeans);
            promptText.setVisibility(View.GONE);
            gridView.setMode(XStaggerView.Mode.BOTH);
            adapter.notifyDataSetChanged();

            // With no further data on the first reply, pulling from the end is turned off; for
            // example more 0, total 5, count 1 leaves pull-from-start only.
            if (more == 0 && total != 0 && count == 1) {
                // 没有更多数据时只保留下拉刷新
                gridView.setMode(XStaggerView.Mode.PULL_FROM_START);
            }
        }
	}

}
