/*
 * Shows a staggered grid of goods for either a category id or a search word passed in the intent
 * extras, fetched page by page from the home data endpoint. getGoodsList builds the query from
 * mId/mSearch and the current page, and on success getPaginated stores total/more/count before
 * dealwithData adds the parsed items to mlist, which backs the adapter. The refresh listener, the
 * retry click and the network callbacks all share page, count, more and isRefresh. The grid's pull
 * mode moves from disabled to both to pull-from-start as results arrive.
 */
package com.cysania.cola.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按分类或搜索词展示的商品列表
 * 
 */
@SuppressLint("NewApi")
public class GoodsClassAct extends BaseActivity {
    GoodsAdapter mAdapter;
    /**
     * Backing list shared with GoodsAdapter; new pages are appended to the end, and a page-1
     * refresh replaces it.
     */
    ArrayList<ShopItem> mlist = new ArrayList<ShopItem>();
    XStaggerView mGridView;
    private int total = 0;
    /**
     * Count from the last successful pagination block, initially 1; a failed request rolls page
     * back to this value.
     */
    int count = 1;
    /**
     * more is non-zero when the server reported another page; onLoadMore increments page only
     * while it is non-zero.
     */
    int more = 0, page = 1;
    /**
     * When set, the next successful response that reports count 1 clears mlist before adding its
     * items.
     */
    boolean isRefresh = false;
    Button mbt_top;
    LinearLayout mll_refresh;
    private TextView mtv_promt;
    ProgressBar miv_animation;
    // 列表展示的标题
    private String mId = "", mTitle = "", mSearch = "";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued messages so handleMessage cannot touch the views after the activity is
        // gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message hides the spinner, whatever its code.
            miv_animation.setVisibility(View.GONE);
            switch (msg.what) {
                // Sent when no further page exists: ends the pull animation and shows a toast,
                // without making a request.
                case 0:
                    mGridView.onRefreshComplete();
                    mAdapter.notifyDataSetChanged();
                    ToastUtil.showToast(R.string.no_more);
                    break;

                default:
                    break;
            }
        }

    };

    private AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                // 当不滚动时
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // Image loading is paused while the finger drags or the list flings, and
                    // resumed only when scrolling stops.
                    mAdapter.getImageLoader().resumeLoading();
                    break;
                // 正在滚动时
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    mAdapter.getImageLoader().pauseLoading();
                    break;
                // 即将提升惯性滑动
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    mAdapter.getImageLoader().pauseLoading();
                    break;
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // The back-to-top button shows once the first visible item index passes 10, e.g. at
            // 11, and hides again at 10 or below.
            if (firstVisibleItem > 10) {
                mbt_top.setVisibility(View.VISIBLE);
            } else {
                mbt_top.setVisibility(View.GONE);
            }
        }
    };

    private RefreshListener onRefresh = new RefreshListener() {

        @Override
        public void onRefresh() {
            // Pull-to-refresh starts over at page 1 with isRefresh set, so the reply replaces the
            // grid.
            page = 1;
            isRefresh = true;
            getGoodsList();
        }

        @Override
        public void onLoadMore() {
            if (more != 0) {
                // 获取更多
                page++;
                getGoodsList();
            } else {
                handler.sendEmptyMessage(0);
            }
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.fragment_goods_list);
        initBar();
        mGridView = (XStaggerView) findViewById(R.id.gv_base_gridview);
        mbt_top = (Button) findViewById(R.id.bt_goods_list_top);
        mll_refresh = (LinearLayout) findViewById(R.id.ll_content_refresh);
        mtv_promt = (TextView) findViewById(R.id.tv_content_promt);
        miv_animation = (ProgressBar) findViewById(R.id.iv_content_animation);
    }

    @Override
    public void setView() {
        // Without extras the title is not set and mId/mSearch keep their empty defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mTitle = bundle.getString("title");
            mId = bundle.getString("id");
            mSearch = bundle.getString("search");
            setTopTitle(mTitle);
        }

        mtv_promt.setText(MyApplication.string(R.string.no_goods_promt));
        miv_animation.setVisibility(View.VISIBLE);
        mAdapter = new GoodsAdapter(this, mlist);
        mGridView.setAdapter(mAdapter);
        // Pulling stays disabled until the first non-empty result switches the mode in
        // dealwithData.
        mGridView.setMode(XStaggerView.Mode.DISABLED);
        getGoodsList();

    }

    @Override
    public void setListener() {
        mbt_top.setOnClickListener(onClick);
        mll_refresh.setOnClickListener(onClick);
        mGridView.setOnScrollListener(onScroll);
        mGridView.setXListViewListener(onRefresh);
    }

    @Override
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.bt_base_top_back:
                finish();
                break;
            case R.id.bt_goods_list_top:
                mGridView.scrollToTop();
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_content_refresh:
                // Resets count so that, if this retry fails too, page rolls back to 1.
                count = 1;
                mll_refresh.setVisibility(View.GONE);
                miv_animation.setVisibility(View.VISIBLE);
                getGoodsList();
                break;
            default:
                break;
        }

    }

    /**
     * 获取商品列表
     */
    final void getGoodsList() {
        Map<String, Object> param = new HashMap<String, Object>();
        Map<String, Object> pPage = new HashMap<String, Object>();
        Map<String, Object> pTime = new HashMap<String, Object>();
        Map<String, Object> pSession = new HashMap<String, Object>();

        // A fixed value means a search rather than a category id, so the query sends either q or
        // cid, never both.
        pPage.put("page", page);
        // id 为 "0" 时按搜索词查询，否则按分类查询
        if (mId.equalsIgnoreCase("0")) {

            pTime.put("q", mSearch);
        } else {
            pTime.put("cid", mId);
        }

        // search and pagination are sent in both branches; the session block is added only for a
        // logged-in person.
        Person person = Person.getCurPerson();
        if (person.islogin()) {
            pSession.put("uid", person.getUid());
            pSession.put("sid", person.getSid());
            param.put("search", pTime);
            param.put("pagination", pPage);
            param.put("session", pSession);
        } else {
            param.put("search", pTime);
            param.put("pagination", pPage);
        }

        HttpUtils.get(ApiUrls.homeDataUrl, param, new BaseRequest<String>() {

            @Override
            public void onResult(ResponseBean response) {
                miv_animation.setVisibility(View.GONE);
                mGridView.onRefreshComplete();
                // getPaginated runs first because dealwithData reads total, count and more.
                if (response.getStatus().isSucceed()) {
                    getPaginated(response);
                    dealwithData(response);
                } else {
                    // 请求失败
                    page = count;
                    isRefresh = false;
                    miv_animation.setVisibility(View.GONE);
                    // The retry panel is shown only when the grid is empty; otherwise only the
                    // error toast appears.
                    if (mlist.size() == 0) {
                        mll_refresh.setVisibility(View.VISIBLE);
                    }
                    ToastUtil.showToast(response.getStatus().getErrorDesc());
                }
            }

            @Override
            public void onFailure(c errorCode, String response) {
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
     * Copies the response's pagination into the shared fields; it must run before dealwithData and
     * before any later rollback that reads count.
     */
    final void getPaginated(ResponseBean response) {
        total = response.getPaginated().getTotal();
        more = response.getPaginated().getMore();
        count = response.getPaginated().getCount();
    }

    /**
     * 处理请求成功的数据
     * 
     * 
     * @param response
     */
    final void dealwithData(ResponseBean response) {
        // No goods: the empty prompt is shown and pulling is disabled, but the items already in
        // mlist are kept.
        if (total == 0) {
            miv_animation.setVisibility(View.GONE);
            mtv_promt.setVisibility(View.VISIBLE);
            mGridView.setMode(XStaggerView.Mode.DISABLED);
        } else {
            // Parses response.getItems() into typed ShopItem objects, unlike the chat screen,
            // which builds its items one by one from a JSON array.
            List<ShopItem> temp = JsonUtils.jsonToTypedList(response.getItems(),
                    ShopItem.class);
            if (count == 1 && mlist.size() > 0 && isRefresh) {
                mlist.removeAll(mlist);
                isRefresh = false;
            }

            // Items are appended at the end, so later pages appear below the current ones.
            mlist.addAll(temp);
            mtv_promt.setVisibility(View.GONE);
            // Both pull directions are enabled once data exists, allowing refresh from the top and
            // loading more from the bottom.
            mGridView.setMode(XStaggerView.Mode.BOTH);
            mAdapter.notifyDataSetChanged();

            // When a single page holds everything (count 1, more 0), only pull-to-refresh stays
            // enabled, so loading more is never offered.
            if (more == 0 && total != 0 && count == 1) {
                mGridView.setMode(XStaggerView.Mode.PULL_FROM_START);
            }

        }
    }

}
