/*
 * Shows the user's red-packet money, available cash and a paged list of money records, and opens a
 * withdrawal web page. setView requests page 1, and record_handler passes each response to
 * getPaginated, which stores the pagination, then to dealwithData, which appends the parsed
 * records. Pull-to-refresh and load-more are driven by onRefresh, which ignores gestures while
 * isPost is set. balance_handler fills the two balance labels from checkCash, which runs on every
 * onResume.
 */
package com.cysania.cola.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.b.a.d.c;
import com.cysania.cola.BaseActivity;
import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.adapter.BalanceAdapter;
import com.cysania.cola.api.ApiRequester;
import com.cysania.cola.api.RequestCallback;
import com.cysania.cola.bean.Person;
import com.cysania.cola.image.DeviceUtils;
import com.cysania.cola.response.MoneyInfo;
import com.cysania.cola.response.PageResult;
import com.rensafen.common.callback.RefreshListener;
import com.rensafen.common.widget.ListView.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** 我的现金余额 */
public class MyBalanceAct extends BaseActivity {

    @Bind(R.id.tv_base_top_title) TextView mtv_title;
    @Bind(R.id.bt_base_top_back) ImageView miv_back;
    @Bind(R.id.tv_content_promt) TextView mtv_promt;
    @Bind(R.id.iv_content_animation) ProgressBar miv_animation;
    @Bind(R.id.ll_content_refresh) LinearLayout mll_content;
    /**
     * 我的现金 红包
     */
    @Bind(R.id.tv_balance_lmoney) TextView mtv_leave;
    @Bind(R.id.tv_available_balance) TextView mtv_balance;
    @Bind(R.id.bt_balance_with) Button mbt_with;
    @Bind(R.id.tv_balance_latest) TextView mtv_latest;
    @Bind(R.id.lv_base_listview) XListView mlistView;

    private BalanceAdapter mAdapter;
    ArrayList<MoneyInfo> mlist = new ArrayList<MoneyInfo>();
    /**
     * Page number sent with the next record request; starts at 1.
     */
    int page = 1;
    private int total = 0;
    /**
     * count and more are copied from the last successful response's pagination, and more != 0 is
     * what allows another load-more.
     */
    int count = 1, more = 0;
    /**
     * Set only by pull-to-refresh, so dealwithData replaces the list instead of appending to it.
     */
    boolean isRefresh = false;
    /**
     * True while a record request is outstanding; the refresh and load-more gestures do nothing
     * while it is set.
     */
    boolean isPost = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, so the balances are fetched again,
        // for example after leaving the withdrawal page.
        ApiRequester.checkCash(balance_handler);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_balance);
        ButterKnife.bind(this);
    }

    @Override
    public void setView() {
        mtv_title.setText(MyApplication.string(R.string.my_red));
        mtv_promt.setText(MyApplication.string(R.string.balance_record_promt));
        miv_animation.setVisibility(View.VISIBLE);
        mAdapter = new BalanceAdapter(this, mlist);
        mlistView.setAdapter(mAdapter);
        // Pull gestures stay disabled until dealwithData sees records.
        mlistView.setMode(XListView.Mode.DISABLED);
        mlistView.setXListViewListener(onRefresh);
        mlistView.setDividerHeight(0);
        mlistView.setSelector(new ColorDrawable(0));
        mlistView.setHeaderDividersEnabled(false);
        mlistView.setFooterDividersEnabled(false);
        isPost = true;
        ApiRequester.recordMoneyV3(page, record_handler);
    }

    @Override
    public void setListener() {
        miv_back.setOnClickListener(onClick);
        mbt_with.setOnClickListener(onClick);
        mll_content.setOnClickListener(onClick);
    }

    @Override
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.ll_content_refresh:
                // Retry tile: hides itself, shows the progress bar and repeats both the record
                // request for the current page and the balance request.
                mll_content.setVisibility(View.GONE);
                miv_animation.setVisibility(View.VISIBLE);
                isPost = true;
                ApiRequester.recordMoneyV3(page, record_handler);
                ApiRequester.checkCash(balance_handler);
                break;
            case R.id.bt_base_top_back:
                finish();
                break;
            case R.id.bt_balance_with:
                Person p = MyApplication.getInstance().getCurPerson();
                Intent intent = new Intent();
                // Picks WebX5Act or WebAct by the application's is_x5 flag.
                if (MyApplication.is_x5) {
                    intent.setClass(MyBalanceAct.this, WebX5Act.class);
                } else {
                    intent.setClass(MyBalanceAct.this, WebAct.class);
                }
                Bundle bundle = new Bundle();
                bundle.putString("name", MyApplication.string(R.string.withdraw));
                String format = MyApplication.string(R.string.user_format);
                // The user_format text is filled with uid, sid and device id and appended to
                // get_cash_url. When that URL is empty, the click does nothing.
                format = String.format(format, p.getUid(), p.getSid(), DeviceUtils.getDeviceId());
                String url = p.getGet_cash_url();
                if(!TextUtils.isEmpty(url)){
                    bundle.putString("url", url + format);
                    bundle.putInt("type", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    final void getPaginated(PageResult result) {
        total = result.pagination.total;
        more = result.pagination.more;
        count = result.pagination.count;
    }

    final void dealwithData(String info) {
        // A total of 0 shows the empty prompt and keeps pull gestures disabled, without parsing
        // info.
        if (total == 0) {
            miv_animation.setVisibility(View.GONE);
            mtv_promt.setVisibility(View.VISIBLE);
            mlistView.setMode(XListView.Mode.DISABLED);
        } else {
            // Each array element is parsed into a MoneyInfo. A parse error is swallowed, so the
            // records parsed before it are still added.
            ArrayList<MoneyInfo> mlists = new ArrayList<MoneyInfo>();
            try {
                JSONArray array = new JSONArray(info);
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    String json = array.getString(i);
                    MoneyInfo mMoneyInfo = new MoneyInfo();
                    mMoneyInfo.fromJson(json);
                    mlists.add(mMoneyInfo);
                }
            } catch (Exception e) {
            }
            // On a refresh whose response has count 1, the old records are dropped first, so
            // refreshed data does not follow the stale list.
            if (count == 1 && mlist.size() > 0 && isRefresh) {
                mlist.removeAll(mlist);
                isRefresh = false;
            }
            mlist.addAll(mlists);
            mtv_promt.setVisibility(View.GONE);
            mlistView.setMode(XListView.Mode.BOTH);
            mAdapter.notifyDataSetChanged();
            // Both directions are enabled, then narrowed to pull-from-start when the response has
            // more 0 and count 1. For example, total 5, more 0, count 1 leaves only refresh.
            if (more == 0 && total != 0 && count == 1) {
                mlistView.setMode(XListView.Mode.PULL_FROM_START);
            }
        }
    }

    RequestCallback<String> record_handler = new RequestCallback<String>(true) {
        @Override
        public void onResult(PageResult result) {
            miv_animation.setVisibility(View.GONE);
            mlistView.onRefreshComplete();
            if (result.status.succeed) {
                getPaginated(result);
                String arr = result.data;
                dealwithData(arr);
                String latestString = result.latest;
                if (!TextUtils.isEmpty(latestString)) {
                    mtv_latest.setText(latestString);
                }
            } else {
                // page falls back to the last stored count, so the same page can be asked for
                // again. For example, if loading page 3 fails after a response with count 2, page
                // becomes 2 and the next load-more asks for 3 again.
                page = count;
                isRefresh = false;
                // The retry tile appears only when nothing has loaded yet; existing records stay
                // on screen.
                if (mlist.size() == 0) {
                    mll_content.setVisibility(View.VISIBLE);
                }
                ToastUtil.show(result.status.errorDesc);
            }
            // Cleared on every outcome, so the next gesture can send a request.
            isPost = false;
        }

        @Override
        public void onFailure(c error, String msg) {
            page = count;
            isRefresh = false;
            if (mlist.size() == 0) {
                mll_content.setVisibility(View.VISIBLE);
            }
            miv_animation.setVisibility(View.GONE);
            mlistView.onRefreshComplete();
            isPost = false;
        }
    };

    private RequestCallback<String> balance_handler = new RequestCallback<String>(false) {

        @Override
        public void onResult(PageResult result) {
            if (result.status.succeed) {
                String detail = result.data;
                try {
                    JSONObject mJSONObject = new JSONObject(detail);
                    String con = mJSONObject.optString("red_money");
                    Person p = MyApplication.getInstance().getCurPerson();
                    if (!TextUtils.isEmpty(con)) {
                        // A non-empty red_money is also written to the current Person, keeping it
                        // in step with the label.
                        p.setRed_money(con);
                        mtv_leave.setText(con);
                    }
                    String money = mJSONObject.optString("money");
                    if (!TextUtils.isEmpty(money)) {
                        String string_money = MyApplication
                                .string(R.string.available_balance);
                        // The first "0.00" in the template is replaced by money. For example,
                        // money "12.50" turns a template containing "0.00" into the same text with
                        // "12.50".
                        string_money = string_money.replace("0.00", money);
                        mtv_balance.setText(string_money);
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    private RefreshListener onRefresh = new RefreshListener() {

        @Override
        public void onRefresh() {
            if (!isPost) {
                // Refresh always reloads page 1 and marks isRefresh, so dealwithData replaces the
                // list.
                page = 1;
                isRefresh = true;
                isPost = true;
                ApiRequester.recordMoneyV3(page, record_handler);
            }
        }

        @Override
        public void onLoadMore() {
            if (!isPost) {
                // Load-more asks for the next page only while the server reported more; otherwise
                // it shows a no-more toast and ends the list's loading state.
                if (more != 0) {
                    page++;
                    isPost = true;
                    ApiRequester.recordMoneyV3(page, record_handler);
                } else {
                    ToastUtil.show(R.string.no_more);
                    mlistView.onRefreshComplete();
                }
            }
        }
    };

}
