/*
 * Shows a list of discovery entries under a fixed title and requests them over HTTP each time the
 * fragment resumes. The discoveries list is shared with the adapter, so parseDiscoveries changes
 * it in place and then notifies the adapter instead of building a new one. The request is given a
 * FindRequestCallback built around this fragment. parseDiscoveries takes a JSON array string,
 * replaces the list contents and switches the prompt and refresh views. Tapping the refresh area
 * shows the progress bar, hides that area and requests again.
 */
package com.cysania.cola.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.adapter.FindAdapter;
import com.cysania.cola.bean.DiscoveryBean;
import com.cysania.cola.bean.Person;
import com.cysania.cola.constants.ApiUrls;
import com.cysania.cola.image.HttpUtils;
import com.rensafen.common.BaseFragment;
import com.umeng.a.g;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class FindFragment extends BaseFragment implements View.OnClickListener {

    /**
     * This list is handed to the adapter in setupViews and must stay the same instance, which is
     * why updates empty it and refill it rather than replacing it.
     */
    ArrayList<DiscoveryBean> discoveries = new ArrayList<DiscoveryBean>();
    private ListView listView;
    private FindAdapter adapter;
    LinearLayout refreshLayout;
    private ImageView backButton;
    private TextView titleView;
    TextView promptView;
    ProgressBar progressBar;

    public FindFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_find_list, container, false);
        // Views must be bound before setupViews and bindListeners run, because both dereference
        // these fields.
        bindViews(rootView);
        setupViews();
        bindListeners();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads on every resume, not only on creation, so coming back to this screen
        // refreshes it.
        loadDiscoveries();
        g.a(MyApplication.string(R.string.find));
    }

    @Override
    public void onPause() {
        super.onPause();
        g.b(MyApplication.string(R.string.find));
    }

    @Override
    public void onDestroyView() {
        // The null check covers a view that was never set up; the adapter's listener is released
        // before the view goes away.
        if (adapter != null)
            adapter.unregisterListener();
        super.onDestroyView();
    }

    private void bindViews(View root) {
        backButton=(ImageView) root.findViewById(R.id.bt_base_top_back);
        titleView=(TextView) root.findViewById(R.id.tv_base_top_title);
        listView = (ListView) root.findViewById(R.id.lv_find_listview);
        progressBar = (ProgressBar) root.findViewById(R.id.iv_content_animation);
        promptView = (TextView) root.findViewById(R.id.tv_content_promt);
        refreshLayout = (LinearLayout) root.findViewById(R.id.ll_content_refresh);
    }

    private void setupViews() {
        backButton.setVisibility(View.GONE);
        titleView.setText(MyApplication.string(R.string.find));
        promptView.setText(MyApplication.string(R.string.stay_tuned));
        progressBar.setVisibility(View.VISIBLE);
        adapter = new FindAdapter(activity,discoveries);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
    }

    private void bindListeners() {
        refreshLayout.setOnClickListener(this);
    }

    private void loadDiscoveries(){
        Person curPerson = Person.getCurPerson();
        HashMap<String, Object> map = new HashMap<String,Object>();
        // A logged-in user sends a session map with uid and sid as strings, so uid 42 is sent as
        // "42". Otherwise map is set to null and no session is sent.
        if(curPerson.islogin()){
            Map<String ,String> params = new HashMap<String ,String>();
            params.put("uid", String.valueOf(curPerson.getUid()));
            params.put("sid", curPerson.getSid());
            map.put("session", params);
        }else{
            map = null;
        }
        HttpUtils.get(ApiUrls.discoveryMenuUrl,map,new FindRequestCallback(this));
    }

    public void parseDiscoveries(String jsonStr) {
        ArrayList<DiscoveryBean> list = new ArrayList<DiscoveryBean>();
        try {
            JSONArray array = new JSONArray(jsonStr);

            int len = array.length();
            for(int i=0; i<len; i++){
                DiscoveryBean discover = new DiscoveryBean();
                // Each element is read back as a string and handed to DiscoveryBean.fromJson, so
                // every element is parsed separately.
                discover.fromJson(array.getString(i));
                list.add(discover);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Whatever was parsed before a failure is still shown
        if (list.size() > 0){
            // Removing the list from itself empties it, the same effect as clear.
            discoveries.removeAll(discoveries);
            discoveries.addAll(list);
            promptView.setVisibility(View.INVISIBLE);
            adapter.notifyDataSetChanged();
        }
        else{
            // This branch runs for an empty array or for a failure on the first element. The list
            // is emptied, the prompt is shown and the refresh area is hidden.
            discoveries.removeAll(discoveries);
            adapter.notifyDataSetChanged();
            promptView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        // Only the refresh area is registered with this listener, so no other id is handled.
        switch(view.getId()){
            case R.id.ll_content_refresh:
                // Loading is shown and the refresh area is removed, so it cannot be tapped again
                // until it is made visible.
                progressBar.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                loadDiscoveries();
               break;
        }
    }
}
