/*
 * Shows one prize period fetched from the server: a header with photos, title, status, the user's
 * own numbers and winner details, above a paged list of participation records in an XListView.
 * setView reads the period id and optional is_latest flag from the launching intent, and onResume
 * calls getCommentList to load them. Each successful response first updates the paging fields in
 * getPaginated. On page 1 only, getDatas then parses the detail and picks the ING, END or
 * countdown layout. dealwithData finally merges the records. When the countdown ends, the
 * handler's GET_USER_INFO message drives getWinerInfo, retrying every 5 seconds. The join and cart
 * buttons share the is_cart, is_AnimEnd and is_Success flags, so the fly-to-cart animation and the
 * add-to-cart response decide together when to switch to the cart tab.
 */
package com.cysania.cola.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysania.cola.BaseActivity;
import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.actions.CartManager;
import com.cysania.cola.adapter.PrizeRecordAdapter2;
import com.cysania.cola.adapter.ViewPagerAdapter;
import com.cysania.cola.api.ApiRequester;
import com.cysania.cola.api.RequestCallback;
import com.cysania.cola.bean.JoinRecordBean;
import com.cysania.cola.bean.Person;
import com.cysania.cola.bean.PrizeDetailsBean;
import com.cysania.cola.bean.ResponseBean;
import com.cysania.cola.bean.WinnerInfoBean;
import com.cysania.cola.constants.ApiUrls;
import com.cysania.cola.dialog.CommonPopup;
import com.cysania.cola.dialog.SecGuidePopup;
import com.cysania.cola.image.BaseRequest;
import com.cysania.cola.image.HttpUtils;
import com.cysania.cola.response.PageResult;
import com.cysania.cola.response.PurchaseItem;
import com.rensafen.common.callback.FinishCallback;
import com.rensafen.common.callback.RefreshListener;
import com.rensafen.common.util.AppUtils;
import com.rensafen.common.util.ImageLoader;
import com.rensafen.common.util.JsonUtils;
import com.rensafen.common.scroller.DepthPageTransformer;
import com.rensafen.common.widget.ChildViewPager;
import com.rensafen.common.widget.CircleImageView;
import com.rensafen.common.widget.ListView.XListView;
import com.rensafen.common.widget.PrizeTimerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * 竞宝交易详情
 */
@SuppressLint({"SimpleDateFormat","NewApi"})
public class PrizeDetailActivity extends BaseActivity {
    // Detail of the period being shown, replaced on every page-1 response in getDatas. The click
    // handlers and getWinerInfo dereference it, so they rely on at least one successful load
    // having happened.
    PrizeDetailsBean mPrizeBean;
    /** 基布局 */
    private LinearLayout mrl_content;
    /** 图片集合 */
    private ArrayList<View> mPagerViews = new ArrayList<View>();
    private RelativeLayout mrl_show;
    /** 我的夺宝号码 */
    private LinearLayout mll_myshow;
    /** 紧张刺激的开奖倒计时 */
    PrizeTimerView mTimer;
    /** 往期揭晓 */
    private RelativeLayout mrl_phase;
    /** 进行中 */
    private LinearLayout mll_ing;
    /** 状态 */
    private TextView mtv_state;
    // mId starts as the intent's "id" extra and is then overwritten with the id the server
    // returns. mIs_latest is nulled after the first load, so refreshes and later pages ask for
    // that concrete period without the is_latest flag.
    String mId, mIs_latest;
    /** 名称 */
    private TextView mtv_title, mtv_time;
    /** 图文详情 */
    private RelativeLayout mrl_graphic;
    /** 分享晒单 */
    private RelativeLayout mrl_share;
    /** 提示 */
    private TextView mtv_promt;
    /** 总需人次 */
    private TextView mtv_total;
    /** 剩余份数 */
    private TextView mtv_leave;
    private TextView mtv_login;
    /** 参与记录适配器 */
    PrizeRecordAdapter2 mAdapter;
    /** 横线 */
    private TextView mtv_line, mtv_promt2;
    /** 温馨提示 */
    private TextView mtv_instruction, mtv_winName, mtv_joinNum, mtv_aTime,
            mtv_winNum;
    /** 暂无夺宝记录 */
    private TextView mtv_nodata;
    // Transparent overlay on the window's decor view that holds the flying cart image; created
    // lazily on the first animation and reused afterwards.
    ViewGroup anim_mask_layout;
    private ProgressBar mpb_bar;
    ProgressBar miv_animation;
    private ViewPagerAdapter mPagerAdapter;
    LinearLayout mll_refresh;
    XListView mlistView;
    private TextView mtv_top;
    // Indicator dots for the photo pager, built once by initDot and kept for the life of the
    // activity.
    private RadioButton[] mrb_dog;
    /** 指示点 */
    RadioGroup mrg_dog;
    /** 图片 */
    private ChildViewPager mvp_imgae;
    /** 购物车商品 */
    Button mbt_join_cart;
    private CircleImageView mrv_person;
    private ImageButton mib_home;
    // page is the page number to request, with 1 meaning reload from the start. total and more
    // come from the server's pagination, where more == 0 means no further pages. count is the page
    // number the server last confirmed, and a failed request restores page from it: with count 2,
    // a load-more sets page to 3, the request fails, and page returns to 2.
    int page = 1;
    private int total = 0;
    // count starts at 1, so its first use before any response matches the first page.
    int count = 1, more = 0;
    /** 图片个数 */
    int mpicSize = 0;

    private TextView mtv_sec_going;
    /** 购物车图片 */
    private ImageView miv_cart;
    /** 抢夺 */
    Button mbt_sec;
    private Button mbt_going, mbt_comp;
    private LinearLayout mll_end;
    /** 计算规则 */
    private RelativeLayout mrl_comp;
    RelativeLayout mrl_winner;
    private ImageView mbt_back, miv_level;
    /** 购物车数量 */
    TextView mtv_cart_promt;
    // Backing list handed to PrizeRecordAdapter2 in setView; it is modified in place, so every
    // change needs notifyDataSetChanged to reach the list view.
    ArrayList<JoinRecordBean> mlist = new ArrayList<JoinRecordBean>();
    /** 头像缓存 */
    private ImageLoader mBitmapUtils;
    /** 等级*/
    private ImageLoader mBitmapUtils2;
    /** 背景 */
    private View mView;
    /** 购物车 */
    private ImageView mCart_Animation;
    // Pagination timestamp returned by the server, echoed back in later requests once it is
    // non-empty.
    private String timestamp;
    // URL of the first photo handed to initPagerItemUrl; it is the picture shown on the image that
    // flies to the cart.
    private String mGoods_Url;
    // First photo URL, passed as "img" to SecGoodsSeclectAct; it is set only while still empty, so
    // it keeps the first value it receives.
    private String first_image;
    // Window coordinates where the cart animation starts, filled once from the photo pager's
    // position in getDatas.
    private int[] mStart_Location = new int[2];
    // Lets setCommonData run only once, since it appends pager views and a second run would add
    // each photo again.
    private boolean mIs_set = true;

    // Message code that makes the handler fetch the winner info.
    public static final int GET_USER_INFO = 1003;
    /**
     * 定时器延迟
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                {
                    mlistView.onRefreshComplete();
                    mAdapter.notifyDataSetChanged();
                    // 没有更多提醒
                    ToastUtil.show(R.string.no_more);
                    break;
                }
                case GET_USER_INFO:
                {
                    getWinerInfo();
                    break;
                }
            }
        };
    };
    // Title text "(第N期)" followed by the product name, built in setCommonData.
    private String mName;

    // Guards getCommentList so only one detail request is in flight: it is cleared when a request
    // starts and set again in both callbacks. Calls made while a request is pending are dropped,
    // not queued.
    boolean is_post = true;
    @Override
    public void onResume() {
        super.onResume();
        // 背景
        mView.setVisibility(View.INVISIBLE);
        mView.setClickable(false);
        if (mlist.size() > 0) {
            page = 1;
            isRefresh = true;
        }
        getCommentList(mId, mIs_latest);
    };

    @Override
    protected void onDestroy() {
        // Pending GET_USER_INFO messages are removed so the 5-second winner retry loop cannot keep
        // calling getWinerInfo after the activity is destroyed. The countdown timer is stopped for
        // the same reason.
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mTimer != null) {
            mTimer.stop();
        }
        if (mPagerViews != null) {
            // Removing the list from itself removes every element, leaving the pager view list
            // empty.
            mPagerViews.removeAll(mPagerViews);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public void initView() {
        // Views in the activity layout are found on the activity. Those in the separately inflated
        // header are found on that header view, which is then attached to the list so it scrolls
        // together with the records.
        setContentView(R.layout.activity_prize_details);

        mib_home = (ImageButton) findViewById(R.id.bt_base_top_img);
        mbt_back = (ImageView) findViewById(R.id.bt_base_top_back);
        mtv_top = (TextView) findViewById(R.id.tv_base_top_title);
        // 参与抢夺
        mbt_sec = (Button) findViewById(R.id.bt_prize_details_sec);
        mlistView = (XListView) findViewById(R.id.lv_prize_details_content);
        mtv_promt = (TextView) findViewById(R.id.tv_content_promt);
        miv_animation = (ProgressBar) findViewById(R.id.iv_content_animation);
        mll_refresh = (LinearLayout) findViewById(R.id.ll_content_refresh);
        mtv_line = (TextView) findViewById(R.id.tv_prize_details_line9);
        // 进行中
        mll_ing = (LinearLayout) findViewById(R.id.ll_prize_details_ing);
        mll_end = (LinearLayout) findViewById(R.id.ll_prize_details_end);
        mtv_sec_going = (TextView) findViewById(R.id.tv_prize_details_sec_going);
        // 点
        mtv_cart_promt = (TextView) findViewById(R.id.tv_prize_details_point);
        mbt_going = (Button) findViewById(R.id.bt_prize_details_going);
        // 加入购物车
        mbt_join_cart = (Button) findViewById(R.id.bt_prize_details_cart);
        // 加入购物车动画
        miv_cart = (ImageView) findViewById(R.id.iv_prize_details_cart);
        mView = findViewById(R.id.view_details_mask);

        // Inflated with no parent, so the header root's layout params are assigned when the list
        // adds it as a header.
        View view = LayoutInflater.from(this).inflate(R.layout.prize_details_header, null, false);
        mrl_content = (LinearLayout) view.findViewById(R.id.rl_prize_details_header);
        mll_myshow = (LinearLayout) view.findViewById(R.id.ll_prize_details_myshow);
        mtv_promt2 = (TextView) view.findViewById(R.id.tv_prize_details_promt);
        // 状态
        mtv_state = (TextView) view.findViewById(R.id.tv_prize_details_state);
        mtv_title = (TextView) view.findViewById(R.id.tv_prize_details_nper);
        // 总数
        mtv_total = (TextView) view.findViewById(R.id.tv_prize_details_total);
        // 剩余数
        mtv_leave = (TextView) view.findViewById(R.id.tv_prize_details_leave_num);
        // 登陆
        mtv_login = (TextView) view.findViewById(R.id.tv_prize_details_login);
        // 时间
        mtv_time = (TextView) view.findViewById(R.id.tv_prize_details_stime);
        // bar
        mpb_bar = (ProgressBar) view.findViewById(R.id.pb_prize_details_bar);
        // 图文详情
        mrl_graphic = (RelativeLayout) view.findViewById(R.id.rl_prize_details_graphic_details);
        // 分期揭晓
        mrl_phase = (RelativeLayout) view.findViewById(R.id.rl_prize_details_phase_out);
        // 分享晒单
        mrl_share = (RelativeLayout) view.findViewById(R.id.rl_prize_details_share_bask);
        mrl_winner = (RelativeLayout) view.findViewById(R.id.rl_prize_details_winner);
        mrl_show = (RelativeLayout) view.findViewById(R.id.rl_prize_details_showsec);
        mrl_comp = (RelativeLayout) view.findViewById(R.id.rl_prize_details_comp);
        mTimer = (PrizeTimerView) view.findViewById(R.id.mv_prize_details_time);
        mrg_dog = (RadioGroup) view.findViewById(R.id.rg_prize_details_indicator);
        mvp_imgae = (ChildViewPager) view.findViewById(R.id.vp_prize_details_pager);
        mrv_person = (CircleImageView) view.findViewById(R.id.rv_prize_details_person);
        // 获取者
        mtv_winName = (TextView) view.findViewById(R.id.tv_prize_details_winner_person);
        // 参加
        mtv_joinNum = (TextView) view.findViewById(R.id.tv_prize_details_joined);
        mtv_aTime = (TextView) view.findViewById(R.id.tv_prize_details_time);
        mtv_winNum = (TextView) view.findViewById(R.id.tv_prize_details_winner_number);
        // 此处没有Data
        mtv_nodata = (TextView) view
                .findViewById(R.id.tv_prize_details_nodata);
        // 徽章
        miv_level = (ImageView) view.findViewById(R.id.iv_prize_details_winner_level);
        // 计算规则
        mbt_comp = (Button) view.findViewById(R.id.bt_prize_details_comp);
        // 简介
        mtv_instruction = (TextView) view.findViewById(R.id.tv_prize_details_instruction);
        mlistView.addHeaderView(view);
    }

    @Override
    public void setView() {
        // Everything except the loading spinner is hidden until the first response, and list
        // pulling stays disabled until dealwithData chooses a mode. This method uses the views
        // found in initView, so initView must have run first.
        mtv_top.setText("商品详情");
        setActivityName(PrizeDetailActivity.class.getSimpleName());
        mrl_content.setVisibility(View.GONE);
        mll_refresh.setVisibility(View.GONE);
        mtv_promt.setVisibility(View.GONE);
        mtv_line.setVisibility(View.GONE);
        miv_animation.setVisibility(View.VISIBLE);
        // 加入列表
        mAdapter = new PrizeRecordAdapter2(this, mlist);
        mlistView.setDividerHeight(0);
        mlistView.setAdapter(mAdapter);
        mlistView.setMode(XListView.Mode.DISABLED);
        mlistView.setXListViewListener(listener);
        // 缓存
        mBitmapUtils = new ImageLoader(this, R.drawable.sec_bg);
        mBitmapUtils2 = new ImageLoader(this, R.drawable.v);
        // 购物车数量
        int num = MyApplication.getInstance().getCurPerson().getNum_cart();
        if (num <= 0) {
            mtv_cart_promt.setVisibility(View.GONE);
        } else {
            mtv_cart_promt.setText(String.valueOf(num));
            mtv_cart_promt.setVisibility(View.VISIBLE);
        }
        mib_home.setVisibility(View.VISIBLE);
        // The launching intent must carry extras, because the bundle is read without a null check.
        // A missing "is_latest" gives null, which getCommentList simply leaves out of the request.
        Bundle bundle = this.getIntent().getExtras();
        mId = bundle.getString("id");
        mIs_latest = bundle.getString("is_latest");
    }

    @Override
    public void setListener() {
        mib_home.setOnClickListener(onClick);
        mbt_back.setOnClickListener(onClick);
        mrl_graphic.setOnClickListener(onClick);
        mrl_phase.setOnClickListener(onClick);
        mrl_share.setOnClickListener(onClick);
        mrl_comp.setOnClickListener(onClick);
        mtv_login.setOnClickListener(onClick);
        mll_refresh.setOnClickListener(onClick);
        mbt_sec.setOnClickListener(onClick);
        mbt_going.setOnClickListener(onClick);
        mbt_join_cart.setOnClickListener(onClick);
        miv_cart.setOnClickListener(onClick);
        mbt_comp.setOnClickListener(onClick);
        mvp_imgae.setOnPageChangeListener(onPageChange);
    }

    /**
     * <p>
     * 获取商品详情与参与记录
     */

    final void getCommentList(String id, String isLatest) {
        // Builds the request as a map: "session" with uid and sid is included only when logged in,
        // "is_latest" only when non-empty, then "yungou_id" and a "pagination" map holding page
        // and, once known, timestamp. On success, getPaginated must run first because getDatas and
        // dealwithData read the fields it sets. getDatas must precede dealwithData, since page-1
        // records come from the bean that getDatas parses.
        if (is_post) {
            is_post = false;
            Person mCurPerson = Person.getCurPerson();
            String yungouDetailUrl = ApiUrls.yungouDetailUrl;
            Map<String, Object> params = new HashMap<String, Object>();
            Map<String, Object> session = new HashMap<String, Object>();
            Map<String, Object> pagination = new HashMap<String, Object>();
            if (mCurPerson.islogin()) {
                session.put("uid", mCurPerson.getUid());
                session.put("sid", mCurPerson.getSid());
                params.put("session", session);
            }
            if (!TextUtils.isEmpty(isLatest)) {
                params.put("is_latest",isLatest);
            }
            params.put("yungou_id", id);
            pagination.put("page", page);
            if (!TextUtils.isEmpty(timestamp)) {
                pagination.put("timestamp", timestamp);
            }
            params.put("pagination", pagination);
            HttpUtils.post(yungouDetailUrl, params,
                    new BaseRequest<String>() {
                        @Override
                        public void onResult(ResponseBean bean) {
                            // The spinner and the pull state are reset whether the server reports
                            // success or an error.
                            miv_animation.setVisibility(View.GONE);
                            mlistView.onRefreshComplete();
                            if (bean.getStatus().isSucceed()) {
                                // 获取单页数据
                                getPaginated(bean);
                                // count is the page number the server returned; only page 1
                                // carries the period detail, so the header is rebuilt only then.
                                if (count == 1) {
                                    // 获取
                                    getDatas(bean);
                                }
                                // 处理数据
                                dealwithData(bean);
                            } else {
                                // A server-side error rolls page back to the last confirmed page
                                // and cancels the pending replace-on-refresh.
                                page = count;
                                isRefresh = false;
                                // The tap-to-retry panel appears only when there are no records to
                                // show; otherwise the existing list stays visible with just a
                                // toast.
                                if (mlist.size() == 0) {
                                    mll_refresh.setVisibility(View.VISIBLE);
                                } else {
                                    mll_refresh.setVisibility(View.GONE);
                                }
                                ToastUtil.show(bean.getStatus().getErrorDesc());
                            }
                            // Released last, after all view updates, so a new request cannot start
                            // while this result is still being applied.
                            is_post = true;
                        }

                        @Override
                        public void onFailure(com.b.a.d.c error, String msg) {
                            // A network failure gets the same rollback as a server error: page
                            // returns to count and isRefresh is cleared.
                            page = count;
                            isRefresh = false;
                            miv_animation.setVisibility(View.GONE);
                            if (mlist.size() == 0) {
                                mll_refresh.setVisibility(View.VISIBLE);
                            } else {
                                mll_refresh.setVisibility(View.GONE);

                            }
                            mlistView.onRefreshComplete();
                            is_post = true;
                        }

                    });
        }
    }

    /**
     * <p>
     * 获取获奖信息
     */
    @SuppressLint("SimpleDateFormat")
    final void getWinerInfo() {
        // Asks the server for the drawn result of the current period; mPrizeBean must already be
        // loaded. On success the timer is swapped for the winner panel. On a server error (with a
        // toast) or a network failure, any pending GET_USER_INFO is removed before a new one is
        // posted 5000 ms later, so at most one retry is ever queued. The loop ends on success or
        // when onDestroy clears the handler.
        String yungouWinInfoUrl = ApiUrls.yungouWinInfoUrl;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("yungou_id", mPrizeBean.getId());
        HttpUtils.post(yungouWinInfoUrl, params,
                new BaseRequest<String>() {

                    @Override
                    public void onResult(ResponseBean bean) {
                        if (bean.getStatus().isSucceed()){
                            mrl_winner.setVisibility(View.VISIBLE);
                            mTimer.setVisibility(View.GONE);
                            setWinnerInfo2(bean.getData());
                        } else {
                            // 请求失败
                            ToastUtil.show(bean.getStatus().getErrorDesc());
                            // 重新发送5秒刷新
                            handler.removeMessages(GET_USER_INFO);
                            handler.sendEmptyMessageDelayed(GET_USER_INFO, 5000);
                        }
                    }

                    @Override
                    public void onFailure(com.b.a.d.c error, String msg) {
                        // 重新发送5秒刷新
                        handler.removeMessages(GET_USER_INFO);
                        handler.sendEmptyMessageDelayed(GET_USER_INFO, 5000);
                    }

                });
    }

    /**
     * <p>
     * 获取分页信息
     * @param bean Obj
     */
    final void getPaginated(ResponseBean bean) {
        // 获取总计
        total = bean.getPaginated().getTotal();
        more = bean.getPaginated().getMore();
        count = bean.getPaginated().getCount();
        timestamp = bean.getPaginated().getTimestamp();
    }

    // Set by a pull-to-refresh or a reload in onResume; dealwithData clears the old records once
    // page 1 of that reload arrives, then resets the flag.
    boolean isRefresh = false;

    /**
     * <p>
     * 处理数据
     * @param bean Obj
     */
    final void dealwithData(ResponseBean bean) {
        // With total == 0 the empty-state texts are shown, only pull-to-refresh is allowed, and
        // existing records are left as they are. Otherwise page 1 takes its records from the
        // detail bean, while later pages read the "record" key of the response data. A parse
        // failure there yields an empty page rather than an error. Example: total 25 with more 1
        // on page 1 allows both pulls; total 5 with more 0 on page 1 allows only pull-to-refresh.
        mrl_content.setVisibility(View.VISIBLE);
        if (total == 0) {
            miv_animation.setVisibility(View.GONE);
            // 此处没有Data
            mtv_promt.setVisibility(View.VISIBLE);
            mtv_nodata.setVisibility(View.VISIBLE);
            mlistView.setMode(XListView.Mode.PULL_FROM_START);
        } else {
            mtv_nodata.setVisibility(View.GONE);
            List<JoinRecordBean> beans;
            if (count == 1) {
                // 记录集合
                beans = JsonUtils
                        .jsonToTypedList(mPrizeBean.getRecord(),
                                JoinRecordBean.class);
            } else {
                try {
                    JSONObject json = new JSONObject(bean.getData());
                    beans = JsonUtils
                            .jsonToTypedList(json.getString("record"),
                                    JoinRecordBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    beans = new ArrayList<JoinRecordBean>();
                }
            }
            // Only a page-1 refresh that already has records clears them, so an ordinary load-more
            // always appends.
            if (count == 1 && mlist.size() > 0 && isRefresh) {
                mlist.removeAll(mlist);
                isRefresh = false;
            }
            mlist.addAll(beans);
            mtv_promt.setVisibility(View.GONE);
            mlistView.setMode(XListView.Mode.BOTH);
            mAdapter.notifyDataSetChanged();
            // A first page that is also the last turns off load-more; on later pages the mode
            // stays BOTH and onLoadMore answers through handler message 0.
            if (more == 0 && total != 0 && count == 1) {
                mlistView.setMode(XListView.Mode.PULL_FROM_START);
            }
        }
    }

    /**
     * <p>
     * 解析商品详情并按状态显示
     * @param bean Obj
     */
    @SuppressWarnings({ "deprecation", "unused" })
    @SuppressLint("SimpleDateFormat")
    final void getDatas(ResponseBean bean) {
        // The animation start point is taken from the photo pager's window position only while it
        // is still (0, 0); if both coordinates are negative, (100, 100) is used instead. Status
        // matching ignores case: "ING" shows the running layout, "END" the revealed layout, and
        // any other value, including null, the countdown layout. setMySecNumber runs on every
        // page-1 response, so the user's numbers follow each reload.
        int x = mStart_Location[0];
        int y = mStart_Location[1];
        if (x == 0 && y == 0 && mvp_imgae != null) {
            mvp_imgae.getLocationInWindow(mStart_Location);
        } else if (x <0 && y<0) {
            mStart_Location[0] = 100;
            mStart_Location[1] = 100;
        }
        // mId is replaced by the server's id and mIs_latest is dropped, so every later request
        // names this exact period.
        mPrizeBean = JsonUtils.jsonToObject(bean.getData(), PrizeDetailsBean.class);
        mId = mPrizeBean.getId();
        mIs_latest = null;
        if (mIs_set) {
            setCommonData();
            mIs_set = false;
        }
        // 设置夺宝号码
        setMySecNumber();
        if ("ING".equalsIgnoreCase(mPrizeBean.getStatus())) {
            setINGData();
        } else if ("END".equalsIgnoreCase(mPrizeBean.getStatus())) {
            // 当前期已揭晓
            setENDData();
        } else {
            // 等待开奖
            setOPENINGData();
        }
    }

    /**
     * <p>
     * 设置公共数据
     */
    private void setCommonData() {
        // 图片展示
        List<String> list = JsonUtils.jsonToList(mPrizeBean.getPhotos());
        mpicSize = list.size();
        // Only the first URL of the first load is kept; an empty photo list leaves first_image
        // unchanged.
        if (TextUtils.isEmpty(first_image) && mpicSize > 0){
            first_image = list.get(0);
        }
        for (int i = 0; i < mpicSize; i++) {
            mPagerViews.add(initPagerItemUrl(list.get(i)));
        }
        initDot(mpicSize);
        mPagerAdapter = new ViewPagerAdapter(mPagerViews);
        mvp_imgae.setAdapter(mPagerAdapter);
        mvp_imgae.setPageTransformer(true, new DepthPageTransformer());
        mvp_imgae.setCurrentItem(0);
        mPagerAdapter.notifyDataSetChanged();
        // 商品图片展示 名称
        mName = "(第" + mPrizeBean.getNper() + "期)"
                + mPrizeBean.getName();
        mtv_title.setText(mName);
        mtv_time.setText("");
        // 简介
        String instruction = mPrizeBean.getDesc();
        if (!TextUtils.isEmpty(instruction)) {
            mtv_instruction.setVisibility(View.VISIBLE);
            mtv_instruction.setText(instruction);
        } else {
            mtv_instruction.setVisibility(View.GONE);
        }
    }

    /**
     * <p>
     * 设置进行中的数据
     */
    private void setINGData() {
        // The progress bar shows AppUtils.percent of the used count against the total count. The
        // "Users" preferences are opened with mode 0 (MODE_PRIVATE). The guide popup appears only
        // when "is_show" is true (default false) and "is_sec_show" is true (default true).
        mtv_total.setText("总需" + mPrizeBean.getAllcount() + "人次");
        mtv_leave.setText(mPrizeBean.getResiduecount() + "");
        mpb_bar.setProgress(AppUtils.percent(mPrizeBean.getUsedcount(),
                mPrizeBean.getAllcount()));
        mtv_state.setText("进行中");
        mtv_state.setBackgroundResource(R.drawable.shape_tabred1_entity_round);

        mtv_line.setVisibility(View.VISIBLE);
        mll_ing.setVisibility(View.VISIBLE);
        mll_end.setVisibility(View.GONE);

        mTimer.setVisibility(View.GONE);
        mrl_winner.setVisibility(View.GONE);

        SharedPreferences shared = getSharedPreferences("Users", 0);
        boolean isShow = shared.getBoolean("is_show", false);
        boolean isSecShow = shared.getBoolean("is_sec_show", true);
        if (isShow
                && isSecShow) {
            SecGuidePopup helpPopup = new SecGuidePopup(this);
            helpPopup.showPrizeDetails(mPrizeBean);
            helpPopup.showGuide();
        }
    }

    /**
     * <p>
     * 设置开奖中的数据
     */
    private void setOPENINGData() {
        // The countdown gets the server's remaining time and its finish callback; onFinish then
        // requests the winner. The link to a newer running period appears only when is_yungouing
        // is true; otherwise both the running and ended sections and the divider are hidden.
        mtv_state.setBackgroundResource(R.drawable.shape_sky_entity_round);
        mtv_state.setText("开奖中");
        // 开奖倒计时显示
        mTimer.setTime(
                mPrizeBean.getRest_time(), 10);
        mTimer.setOnFinishListener(onFinish);
        mTimer.start();
        mTimer.setVisibility(View.VISIBLE);
        // 隐藏布局
        mpb_bar.setVisibility(View.GONE);
        mrl_show.setVisibility(View.GONE);
        mrl_winner.setVisibility(View.GONE);
        // A newer period is running, so the header shows its number next to the button that opens
        // it.
        if (mPrizeBean.isIs_yungouing()) {
            mtv_line.setVisibility(View.VISIBLE);
            mll_ing.setVisibility(View.GONE);
            mll_end.setVisibility(View.VISIBLE);
            mtv_sec_going.setText("第" + mPrizeBean.getYungouing_nper()
                    + "期火热进行中...");
        } else {
            mtv_line.setVisibility(View.GONE);
            mll_ing.setVisibility(View.GONE);
            mll_end.setVisibility(View.GONE);
        }
    }

    /**
     * <p>
     * 设置结束的数据
     */
    private void setENDData() {
        // Shows the winner panel from the winner_info JSON string embedded in the detail; an empty
        // string leaves the panel with its layout defaults. The newer-period link follows the same
        // is_yungouing rule as the countdown layout.
        mtv_state.setText("已揭晓");
        mtv_state
                .setBackgroundResource(R.drawable.shape_lightgray1_entity_round);
        // 显示获奖者
        mrl_winner.setVisibility(View.VISIBLE);
        mpb_bar.setVisibility(View.GONE);
        mrl_show.setVisibility(View.GONE);
        mTimer.setVisibility(View.GONE);
        String info = mPrizeBean.getWinner_info();
        if (!TextUtils.isEmpty(info)) {
            setWinnerInfo(info);
        }
        if (mPrizeBean.isIs_yungouing()) {
            mtv_line.setVisibility(View.VISIBLE);
            mll_ing.setVisibility(View.GONE);
            mll_end.setVisibility(View.VISIBLE);
            mtv_sec_going.setText("第" + mPrizeBean.getYungouing_nper()
                    + "期火热进行中...");
        } else {
            mtv_line.setVisibility(View.GONE);
            mll_ing.setVisibility(View.GONE);
            mll_end.setVisibility(View.GONE);
        }
    }

    /**
     * <p>
     * 设置信息
     */
    private void setWinnerInfo(String json) {
        // etime is in seconds; the long literal makes the millisecond product long, so etime
        // 1,700,000 gives 1,700,000,000 ms without int overflow. The date is formatted in the
        // device's default time zone. The winning number shown here comes from roundnumber, while
        // setWinnerInfo2 uses winnumber.
        WinnerInfoBean bean = JsonUtils.jsonToObject(json, WinnerInfoBean.class);
        mtv_winName.setText(bean.getWin_nickname());
        mtv_joinNum.setText("本期参与：" + bean.getJoin_count() + "人次");

        long time = bean.getEtime() * 1000L;
        Date date = new Date(time);
        String showtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(date);
        mtv_aTime.setText("揭晓时间：" + showtime);
        mtv_winNum.setText("中奖号码：" + bean.getRoundnumber());
        mrv_person.setTag(bean.getWin_avatar());
        mBitmapUtils
                .display(mrv_person, bean.getWin_avatar());
        mBitmapUtils2.display(miv_level, bean.getLevel_img_a());
    }

    /**
     * <p>
     * 开奖倒计时结束后显示获奖者信息
     * @param json Obj
     */
    @SuppressLint("SimpleDateFormat")
    final void setWinnerInfo2(String json) {
        // Called when the countdown's winner request succeeds, so it also switches the status
        // label to revealed. Any calculation-details URL in the reply is copied into mPrizeBean,
        // so the calculation button opens the new link.
        mtv_state.setText("已揭晓");
        mtv_state
                .setBackgroundResource(R.drawable.shape_lightgray1_entity_round);
        WinnerInfoBean bean = JsonUtils.jsonToObject(json, WinnerInfoBean.class);
        mtv_winName.setText(bean.getWin_nickname());
        mtv_joinNum.setText("本期参与：" + bean.getJoin_count() + "人次");

        long time = bean.getEtime() * 1000L;
        Date date = new Date(time);
        String showtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(date);
        mtv_aTime.setText("揭晓时间：" + showtime);
        mtv_winNum.setText("中奖号码：" + bean.getWinnumber());
        mrv_person.setTag(bean.getWin_avatar());
        mBitmapUtils
                .display(mrv_person, bean.getWin_avatar());
        mBitmapUtils2.display(miv_level, bean.getLevel_img_a());

        // 计算详情链接
        String caculate_detail_url = bean.getCaculate_detail_url();
        if (!TextUtils.isEmpty(caculate_detail_url) && mPrizeBean != null) {
            mPrizeBean.setCaculate_detail_url(caculate_detail_url);
        }
    }

    /**
     * <p>
     * 设置我的号码
     */
    private void setMySecNumber() {
        // is_login "1" means the server accepted the session sent with the request. Then yun_list
        // (comma-separated numbers) is drawn, or a "not joined" hint is shown when it is empty. If
        // the server did not accept the session but the app still thinks it is logged in, the uid
        // is reset to 0 and an expiry toast is shown. The login link appears in every case where
        // is_login is not "1".
        if ("1".equalsIgnoreCase(mPrizeBean.getIs_login())) {
            String str = mPrizeBean.getYun_list();
            mtv_login.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(str)) {
                mtv_promt2.setVisibility(View.GONE);
                showSecNumber(str, mll_myshow);
            } else {
                mtv_promt2.setVisibility(View.VISIBLE);
                mtv_promt2.setText("您没有参与本期夺宝哦！");
            }

        } else {
            Person person = Person.getCurPerson();
            if (person.islogin()) {
                person.setUid(0);
                ToastUtil.show("对不起，您的登录信息已过期");
            }
            mtv_login.setVisibility(View.VISIBLE);
        }
    }

    /**
     * <p>
     * 显示我的夺宝号码
     * @param tmpStr String
     * @param mllLayout LinearLayout
     */
    @SuppressLint({"NewApi" })
    @SuppressWarnings("unused")
    private void showSecNumber(String tmpStr, LinearLayout mllLayout) {
        // Rebuilds the user's numbers from scratch each time: one row with the count, then rows of
        // three numbers. All cells share the same weighted params, so they split the row width
        // evenly, and blank padding cells keep partial rows aligned to columns.
        mllLayout.removeAllViews();
        mllLayout.setVisibility(View.VISIBLE);

        // 构建拆分数组
        String[] array = tmpStr.split(",");
        if (array.length == 0) {
            array = new String[] { tmpStr };
        }
        int len = array.length;
        // 参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 5, 0, 0);
        params.weight = 1;

        LinearLayout mll_others = new LinearLayout(this);
        mll_others.setOrientation(LinearLayout.HORIZONTAL);
        mllLayout.addView(mll_others);
        // 参与
        TextView mtv_joined = new TextView(this);
        mtv_joined.setText("您参与了：");
        mtv_joined.setTextSize(14);
        mtv_joined.setPadding(0, 0, 0, 0);
        mtv_joined.setTextColor(Color.parseColor("#A3A3A3"));
        mll_others.addView(mtv_joined);
        // 次数
        TextView mtv_times = new TextView(this);
        mtv_times.setText(len + "");
        mtv_times.setTextSize(14);
        mtv_times.setPadding(0, 0, 0, 0);
        mtv_times.setTextColor(MyApplication.sResource.getColor(R.color.tab_red1));
        mll_others.addView(mtv_times);
        // 人次
        TextView mtv_person_times = new TextView(this);
        mtv_person_times.setText("人次");
        mtv_person_times.setTextSize(14);
        mtv_person_times.setPadding(0, 0, 0, 0);
        mtv_person_times.setTextColor(Color.parseColor("#A3A3A3"));
        mll_others.addView(mtv_person_times);

        LinearLayout mll_nums = new LinearLayout(this);
        mll_nums.setOrientation(LinearLayout.HORIZONTAL);
        mllLayout.addView(mll_nums);
        // 夺宝号码
        TextView mtv_captained = new TextView(this);
        mtv_captained.setText("夺宝号码：");
        mtv_captained.setTextSize(14);
        mtv_captained.setPadding(0, 0, 0, 0);
        mtv_captained.setTextColor(Color.parseColor("#A3A3A3"));
        mll_nums.addView(mtv_captained, params);

        // Up to three numbers fit one row, padded to three cells; for example "12" gives cells
        // "12", blank, blank and a count of 1.
        if (len <= 3) {
            for (int i = 0; i < 3; i++) {
                TextView mtv_sec_number = new TextView(this);
                if (i < len) {
                    mtv_sec_number.setText(array[i]);
                }
                mtv_sec_number.setTextSize(14);
                mtv_sec_number.setPadding(0, 0, 0, 0);
                mtv_sec_number.setTextColor(Color.parseColor("#A3A3A3"));
                mll_nums.addView(mtv_sec_number, params);
            }
            return;
        }
        // Four to six numbers use a second row holding indices 3 to 6, blank where the index is
        // not below len; for "1,2,3,4,5" the rows are 1 2 3 and 4 5 blank blank.
        if ((len > 3) && (len <= 6)) {
            LinearLayout mll_nums2 = new LinearLayout(this);
            mll_nums2.setOrientation(LinearLayout.HORIZONTAL);
            mllLayout.addView(mll_nums2);
            // 3个
            for (int i = 0; i < 3; i++) {
                TextView mtv_sec_number = new TextView(this);
                mtv_sec_number.setText(array[i]);
                mtv_sec_number.setTextSize(14);
                mtv_sec_number.setPadding(0, 0, 0, 0);
                mtv_sec_number.setTextColor(Color.parseColor("#A3A3A3"));
                mll_nums.addView(mtv_sec_number, params);
            }
            // 另外
            for (int i = 3; i < 7; i++) {
                TextView mtv_sec_number = new TextView(this);
                if (i < len) {
                    mtv_sec_number.setText(array[i]);
                }
                mtv_sec_number.setTextSize(14);
                mtv_sec_number.setPadding(0, 0, 0, 0);
                mtv_sec_number.setTextColor(Color.parseColor("#A3A3A3"));
                mll_nums2.addView(mtv_sec_number, params);
            }
            return;
        }
        // More than six numbers show only the first six, in two rows of three, plus a link that
        // opens IndianaDetailsAct with the period id to list them all.
        if (len > 6) {
            LinearLayout mll_nums2 = new LinearLayout(this);
            mll_nums2.setOrientation(LinearLayout.HORIZONTAL);
            mllLayout.addView(mll_nums2);

            LinearLayout mll_nums3 = new LinearLayout(this);
            mll_nums3.setOrientation(LinearLayout.HORIZONTAL);
            mllLayout.addView(mll_nums3);
            // 3个
            for (int i = 0; i < 3; i++) {
                TextView mtv_sec_number = new TextView(this);
                mtv_sec_number.setText(array[i]);
                mtv_sec_number.setTextSize(14);
                mtv_sec_number.setPadding(0, 0, 0, 0);
                mtv_sec_number.setTextColor(Color.parseColor("#A3A3A3"));
                mll_nums.addView(mtv_sec_number, params);
            }
            // 另外
            for (int i = 3; i < 6; i++) {
                TextView mtv_sec_number = new TextView(this);
                mtv_sec_number.setText(array[i]);
                mtv_sec_number.setTextSize(14);
                mtv_sec_number.setPadding(0, 0, 0, 0);
                mtv_sec_number.setTextColor(Color.parseColor("#A3A3A3"));
                mll_nums2.addView(mtv_sec_number, params);
            }
            // 查看更多
            TextView mtv_sec_number = new TextView(this);
            mtv_sec_number.setText("查看更多");
            mtv_sec_number.setTextSize(14);
            mtv_sec_number.setPadding(2, 2, 2, 2);
            mtv_sec_number.setTextColor(Color.parseColor("#84CCC9"));
            mll_nums2.addView(mtv_sec_number, params);
            mtv_sec_number.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PrizeDetailActivity.this,
                            IndianaDetailsAct.class);
                    intent.putExtra("id", mPrizeBean.getId());
                    startActivity(intent);
                }
            });
            return;
        }
    }

    /**
     * <p>
     * 动态添加图片
     */
    private View initPagerItemUrl(String url) {
        // Each page is a plain ImageView loaded through the avatar ImageLoader, which uses sec_bg
        // as its default image. The first URL seen is also kept as the picture for the cart
        // animation.
        ImageView imageView = new ImageView(this);
        mBitmapUtils.display(imageView, url);
        if (TextUtils.isEmpty(mGoods_Url)) {
            mGoods_Url = url;
        }
        return imageView;
    }

    /**
     * <p>
     * 初始化指示点
     */
    private void initDot(int size) {
        // The dots are built only when none exist yet, so later calls keep the first count. An
        // OutOfMemoryError while creating them is logged and leaves the indicator empty.
        if (size == 0) {
            return;
        }
        if (mrb_dog == null) {
            try {
                mrb_dog = new RadioButton[size];
                for (int i = 0; i < size; i++) {
                    RadioButton dog = new RadioButton(this);
                    dog.setBackgroundResource(R.drawable.selector_img_dot3);
                    dog.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dog.setPadding(10, 0, 10, 0);
                    mrb_dog[i] = dog;
                }
                AddDot(size);
            } catch (java.lang.OutOfMemoryError e) {
                e.printStackTrace();
                com.b.a.g.d.a("==============内存溢出==============");
                return;
            }
        }
    }

    /**
     * <p>
     * 添加指示点
     */
    private void AddDot(int size) {
        // Each dot is 12 by 12 pixels with 5-pixel side margins. Clicking the first one selects it
        // in the RadioGroup, so the indicator starts on page 0.
        if (size == 0) {
            return;
        }
        // 参数
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(12, 12);
        params.setMargins(5, 0, 5, 0);
        mrg_dog.removeAllViews();
        for (int i = 0; i < size; i++) {
            mrg_dog.addView(mrb_dog[i], params);
        }
        mrg_dog.getChildAt(0).performClick();
    }

    /**
     * <p>
     * 监听
     */
    private ViewPager.OnPageChangeListener onPageChange = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            // 选择
            if (mpicSize > 0) {
                // The mpicSize check avoids a modulo by zero before any photos exist, and the
                // child-count check covers a failed dot build. The modulo keeps the index inside
                // the dot range.
                if (mrg_dog.getChildCount() != 0) {
                    mrg_dog.getChildAt(arg0 % mpicSize).performClick();
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * <p>
     * 下拉处理
     */
    private RefreshListener listener = new RefreshListener() {

        @Override
        public void onRefresh() {
            // A pull from the top restarts at page 1 and marks the load as a refresh, so
            // dealwithData replaces the records instead of appending.
            page = 1;
            isRefresh = true;
            getCommentList(mId, mIs_latest);
        }

        @Override
        public void onLoadMore() {
            // A next page is requested only when the server reported more. Otherwise message 0
            // ends the load-more spinner and shows the no-more toast without a network call.
            if (more != 0) {
                page++;
                getCommentList(mId, mIs_latest);
            } else {
                handler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * <p>
     * 倒计时结束后获取获奖信息
     */
    private FinishCallback onFinish = new FinishCallback() {

        @Override
        public void onFinish(TextView tv) {
            // The timer text changes to a drawing notice. Any pending GET_USER_INFO is removed
            // before a new one is posted 100 ms later, so the first winner request starts almost
            // at once.
            tv.setText("正在开奖...");
            handler.removeMessages(GET_USER_INFO);
            handler.sendEmptyMessageDelayed(GET_USER_INFO, 100);
        }
    };

    /**
     * <p>
     * 开始意图
     */
    private void startIntent(Class<?> cls) {
        // Uses request code 100, which onActivityResult does not match, so returning from this
        // screen only re-enables the two buttons; onResume then reloads the details.
        Intent intent = new Intent(this, cls);
        startActivityForResult(intent, 100);
    }

    /**
     * <p>
     * 监听按钮
     */
    @Override
    public void Click(View v) {
        // Dispatches on the clicked view's id. The web-page branches open WebX5Act when
        // MyApplication.is_x5 is set and WebAct otherwise, passing "name", "url" and a "type"
        // value. Most branches read mPrizeBean without a null check, so they assume the details
        // have loaded.
        switch (v.getId()) {
            case R.id.bt_base_top_img://　首页
            {// 去首页Fragment第一个页面
                // Selects tab index 1 through mManager and calls finishOthers with MainActivity's
                // simple name.
                mManager.setTabIndex(1);
                mManager.finishOthers(MainActivity.class
                        .getSimpleName());
            }
            break;
            case R.id.bt_base_top_back:// 返回
                finish();
                break;
            case R.id.tv_prize_details_login:
                startIntent(LoginAct.class);
                break;
            case R.id.ll_content_refresh: {
                // Retry from the error panel: the spinner comes back and the same page is
                // requested again.
                miv_animation.setVisibility(View.VISIBLE);
                mll_refresh.setVisibility(View.GONE);
                getCommentList(mId, mIs_latest);
            }
            break;
            // 计算规则
            case R.id.bt_prize_details_comp:
                // The calculation-rules page opens only when a URL is known; setWinnerInfo2 may
                // fill it after the countdown ends.
                String caculate_detail_url = mPrizeBean.getCaculate_detail_url();
                if (!TextUtils.isEmpty(caculate_detail_url)) {
                    Intent intent = new Intent();
                    if (MyApplication.is_x5) {
                        intent.setClass(this, WebX5Act.class);
                    } else {
                        intent.setClass(this, WebAct.class);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("name",
                            MyApplication.string(R.string.computational_details));
                    bundle.putString("url", caculate_detail_url);
                    bundle.putInt("type", 0);
                    intent.putExtras(bundle);
                    this.startActivity(intent);
                }
                break;
            case R.id.rl_prize_details_graphic_details: // 图文详情
            {
                Intent intent = new Intent();
                if (MyApplication.is_x5) {
                    intent.setClass(this, WebX5Act.class);
                } else {
                    intent.setClass(this, WebAct.class);
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", mPrizeBean.getUrl());
                bundle.putString("name", "图文详情");
                bundle.putInt("type", 0);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;
            case R.id.rl_prize_details_phase_out:// 分期揭晓
            {
                String record_before_url = mPrizeBean.getRecord_before_url();
                if (!TextUtils.isEmpty(record_before_url)) {
                    Intent intent = new Intent();
                    if (MyApplication.is_x5) {
                        intent.setClass(this, WebX5Act.class);
                    } else {
                        intent.setClass(this, WebAct.class);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("name", MyApplication.string(R.string.phase_out));
                    bundle.putString("url", record_before_url);
                    bundle.putInt("type", 4);
                    intent.putExtras(bundle);
                    this.startActivity(intent);
                }
            }
            break;
            case R.id.rl_prize_details_share_bask:// 分享晒单
            {
                Intent intent = new Intent(this, BaskShareAct.class);
                intent.putExtra("ygpid", mPrizeBean.getYgpid());
                startActivity(intent);
            }
            break;
            case R.id.rl_prize_details_comp:// 计算详情
            {
                String caculate_detail_url2 = mPrizeBean.getCaculate_detail_url2();
                if (!TextUtils.isEmpty(caculate_detail_url2)) {
                    Intent intent = new Intent();
                    if (MyApplication.is_x5) {
                        intent.setClass(this, WebX5Act.class);
                    } else {
                        intent.setClass(this, WebAct.class);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("name",
                            MyApplication.string(R.string.computational_guide));
                    bundle.putString("url", caculate_detail_url2);
                    bundle.putInt("type", 0);
                    intent.putExtras(bundle);
                    this.startActivity(intent);
                }
            }
            break;
            case R.id.bt_prize_details_going:// 前往进行中的一期
            {
                // Opens a new instance of this screen for the running period; no is_latest extra
                // is added, so that instance requests the given id as it is.
                Intent intent = new Intent(this, PrizeDetailActivity.class);
                intent.putExtra("id", mPrizeBean.getYungouing());
                startActivity(intent);
            }
            break;
            case R.id.bt_prize_details_sec:
                // 参与夺宝
            {
                // Both buttons are disabled at once to stop double submissions. They are
                // re-enabled by the login popup branch here, by onActivityResult, by the end of
                // the cart animation, or by the cart response.
                mbt_join_cart.setClickable(false);
                mbt_sec.setClickable(false);
                // When logged in, or when offline carts are allowed, the quantity screen is opened
                // with request code 110. is_cart is set so the add that follows ends on the cart
                // tab. The mask stays visible until onResume hides it.
                if (Person.isLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(this, SecGoodsSeclectAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", mPrizeBean.getId());
                    bundle.putString("img", first_image);
                    bundle.putString("name", mPrizeBean.getName());
                    bundle.putInt("total", mPrizeBean.getAllcount());
                    bundle.putInt("surplus", mPrizeBean.getResiduecount());
                    bundle.putInt("num", mPrizeBean.getBuyCount());
                    mView.setVisibility(View.VISIBLE);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 110);
                    is_cart = true;
                } else {
                    if (MyApplication.is_offline_cart && !Person.isLogin()) {
                        Intent intent = new Intent();
                        intent.setClass(this, SecGoodsSeclectAct.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", mPrizeBean.getId());
                        bundle.putString("img", first_image);
                        bundle.putString("name", mPrizeBean.getName());
                        bundle.putInt("total", mPrizeBean.getAllcount());
                        bundle.putInt("surplus", mPrizeBean.getResiduecount());
                        bundle.putInt("num", mPrizeBean.getBuyCount());
                        mView.setVisibility(View.VISIBLE);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 110);
                        is_cart = true;
                    } else {
                        CommonPopup popup = new CommonPopup(this);
                        popup.setTitle(MyApplication.string(R.string.common_promt1));
                        popup.setSureText(MyApplication.string(R.string.login));
                        popup.showAtCenter();
                        mbt_join_cart.setClickable(true);
                        mbt_sec.setClickable(true);
                    }
                }
            }
            break;
            // The cart button shares the disabled state with the join button and re-enables it on
            // every early exit it handles itself.
            case R.id.bt_prize_details_cart:// 加入购物车
                mbt_join_cart.setClickable(false);
                mbt_sec.setClickable(false);
                if (Person.isLogin() && mPrizeBean != null) {
                    // When is_show_shopcar_top is set, the quantity screen is opened without
                    // setting is_cart, so after the add the user stays on this page. Otherwise the
                    // default amount is added directly, and both completion flags are reset first,
                    // so the animation end and the server reply each see a fresh state.
                    if (mPrizeBean.isIs_show_shopcar_top()) {
                        Intent intent = new Intent();
                        intent.setClass(this, SecGoodsSeclectAct.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", mPrizeBean.getId());
                        bundle.putString("img", first_image);
                        bundle.putString("name", mPrizeBean.getName());
                        bundle.putInt("total", mPrizeBean.getAllcount());
                        bundle.putInt("surplus", mPrizeBean.getResiduecount());
                        bundle.putInt("num", mPrizeBean.getBuyCount());
                        mView.setVisibility(View.VISIBLE);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 110);
                    } else {
                        int num = mPrizeBean.getDefaultPrice();
                        JSONArray arr = addGoodsInfo(num);
                        if (num > 0 && arr != null) {
                            is_AnimEnd = false;
                            is_Success = false;
                            setTranslateAnim(mCart_Animation, mStart_Location);
                            ApiRequester.addBuycar(arr, mHandler);
                        }
                    }
                } else {
                    if (MyApplication.is_offline_cart) {
                        // With nothing loaded there is no item to add, so the buttons are
                        // re-enabled and the switch is left.
                        if (mPrizeBean == null) {
                            mbt_join_cart.setClickable(true);
                            mbt_sec.setClickable(true);
                            break;
                        }
                        CartManager manager = CartManager.getInstance();
                        // The offline cart item is created once per activity; later adds reuse it
                        // with the ygpid and amount it was first given.
                        if (mCart == null) {
                            mCart = new PurchaseItem();
                            mCart.setEntry(mPrizeBean.getYgpid(), mPrizeBean.getDefaultPrice());
                        }
                        manager.addItem(mCart);
                        // 发送广播
                        Person curPerson = MyApplication.getInstance().getCurPerson();
                        // 获取长度
                        int count = CartManager.getInstance().getCount();
                        curPerson.setNum_cart(count);
                        Person.notifyChange(curPerson);
                        mtv_cart_promt.setText(String.valueOf(count));
                        setTranslateAnim(mCart_Animation, mStart_Location);
                    } else {
                        CommonPopup popup = new CommonPopup(this);
                        popup.setTitle(MyApplication.string(R.string.common_promt1));
                        popup.setSureText(MyApplication.string(R.string.login));
                        popup.showAtCenter();
                        mbt_join_cart.setClickable(true);
                        mbt_sec.setClickable(true);
                    }
                }
                break;
            case R.id.iv_prize_details_cart:
                // Selects tab index 2 through mManager and calls finishOthers with MainActivity's
                // simple name.
                mManager.setTabIndex(2);
                mManager.finishOthers(MainActivity.class
                        .getSimpleName());
                break;
            default:
                break;
        }
    }

    /**
     * @return ViewGroup
     * @Description:创建动画层
     */
    private ViewGroup createAnimLayout() {
        // Adds a full-size transparent LinearLayout to the window's decor view, so the flying
        // image can move over the whole screen regardless of the content layout.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * @param vg    最上层view
     * @param view  动画view
     * @param location 起始位置坐标
     * @return 动画view
     * @Description:将view添加到动画层
     */
    private View addViewToAnimLayout(ViewGroup vg, View view, int[] location) {
        // Positions the image by margins at the start point shifted 100 pixels right; start (40,
        // 300) gives left 140 and top 300. setTranslateAnim subtracts the same 100 from its
        // horizontal distance.
        int x = location[0] + 100;
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    // is_AnimEnd and is_Success let the animation end and the cart reply meet: whichever finishes
    // second sees the other's flag and performs the switch to the cart tab.
    boolean is_AnimEnd = false; //动画是否结束
    boolean is_Success = false; // 添加购物车是否成功

    /**
     * @param view          将要做动画的view
     * @param start         起点坐标
     */
    private void setTranslateAnim(View view, int[] start) {
        // The fly-to-cart image shows mGoods_Url and is added to the overlay, then moved to the
        // cart icon's window position. Example: start (40, 300) places it at (140, 300). With the
        // cart at (600, 1700), toX = 600 - 40 - 100 = 460 and toY = 1400, so it lands on the icon.
        final ImageView mvi_anim = new ImageView(this);
        mBitmapUtils.display(mvi_anim,
                mGoods_Url);
        if (anim_mask_layout == null) {
            anim_mask_layout = createAnimLayout();
        }
        anim_mask_layout.addView(mvi_anim);
        final View view_v = addViewToAnimLayout(anim_mask_layout, mvi_anim,
                start);
        view_v.setAlpha(0.9f);
        // 加入购物车位置
        int[] end = new int[2];
        miv_cart.getLocationInWindow(end);
        // 全部判断减去宽度100
        int toX = end[0] - start[0] - 100;
        int toY = end[1] - start[1];
        TranslateAnimation mTranslateAnimationX = new TranslateAnimation(0,
                toX, 0, 0);
        // Horizontal motion is linear and vertical motion accelerates, so the image travels along
        // a curve rather than a straight line.
        mTranslateAnimationX.setInterpolator(new LinearInterpolator());
        mTranslateAnimationX.setRepeatCount(0);
        mTranslateAnimationX.setFillAfter(true);

        TranslateAnimation mTranslateAnimationY = new TranslateAnimation(0, 0,
                0, toY);
        mTranslateAnimationY
                .setInterpolator(new AccelerateInterpolator());
        mTranslateAnimationY.setRepeatCount(0);
        mTranslateAnimationX.setFillAfter(true);
        // Shrinks to a tenth of its size; with no pivot given the scale centres on the image's
        // top-left corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.1f, 1.0f,
                0.1f);
        // false keeps each child's own interpolator instead of one shared one; the whole set runs
        // for 800 ms.
        AnimationSet mAnimationSet = new AnimationSet(false);
        mAnimationSet.setFillAfter(false);
        mAnimationSet.addAnimation(scaleAnimation);
        mAnimationSet.addAnimation(mTranslateAnimationY);
        mAnimationSet.addAnimation(mTranslateAnimationX);
        mAnimationSet.setDuration(800);
        mAnimationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mvi_anim.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The image is removed here, so a fill-after state would have nothing to show. The
                // badge visibility follows the current Person's cart count.
                is_AnimEnd = true;
                mvi_anim.setVisibility(View.GONE);
                anim_mask_layout.removeView(view_v);
                // 获取长度
                int count = Person.getCurPerson()
                        .getNum_cart();
                if (count > 0) {
                    mtv_cart_promt.setVisibility(View.VISIBLE);
                } else {
                    mtv_cart_promt.setVisibility(View.GONE);
                }

                // From the join flow, the switch to the cart tab happens here once the server
                // reply has already succeeded, or at once for an offline cart. Otherwise the
                // buttons are re-enabled and the user stays on this page.
                if (is_cart && is_Success) {
                    is_cart = false;
                    is_Success = false;
                    mManager.setTabIndex(2);
                    mManager.finishOthers(MainActivity.class
                            .getSimpleName());
                } else if (is_cart && MyApplication.is_offline_cart) {
                    is_cart = false;
                    is_Success = false;
                    mManager.setTabIndex(2);
                    mManager.finishOthers(MainActivity.class
                            .getSimpleName());
                } else {
                    mbt_join_cart.setClickable(true);
                    mbt_sec.setClickable(true);
                }

            }
        });
        view_v.startAnimation(mAnimationSet);

    }

    // Offline cart entry for this period, created lazily by the first offline add.
    private PurchaseItem mCart;

    /**
     * 请求回调
     */
    private RequestCallback<String> mHandler = new RequestCallback<String>() {

        // Closes the progress dialog from onActivityResult. On success "buycarinfo_count" updates
        // the Person, the badge and is_Success; a missing count or a parse error leaves is_Success
        // false. In the join flow the cart tab opens only if the animation has already ended;
        // otherwise the buttons are re-enabled here, and onAnimationEnd navigates if is_Success
        // was set. On a server error the message is shown as a toast.
        @Override
        public void onResult(PageResult result) {
            closeDlg();
            if (result.status.succeed) {
                try {
                    JSONObject mJsonObject = new JSONObject(result.data);
                    String num = mJsonObject.optString("buycarinfo_count");
                    if (!TextUtils.isEmpty(num)) {
                        // 发送广播
                        Person curPerson = MyApplication.getInstance().getCurPerson();
                        curPerson.setNum_cart(Integer.parseInt(num));
                        Person.notifyChange(curPerson);
                        mtv_cart_promt.setText(num);
                        is_Success = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (is_cart && is_AnimEnd) {
                    is_cart = false;
                    is_AnimEnd = false;
                    mManager.setTabIndex(2);
                    mManager.finishOthers(MainActivity.class
                            .getSimpleName());
                } else {
                    if (is_cart) {
                        mbt_join_cart.setClickable(true);
                        mbt_sec.setClickable(true);
                    }
                }
            } else {
                if (is_cart) {
                    mbt_join_cart.setClickable(true);
                    mbt_sec.setClickable(true);
                }

                ToastUtil.show(result.status.errorDesc);
            }
        }

        @Override
        public void onFailure(com.b.a.d.c error, String msg) {
            // A network failure closes the dialog, re-enables the buttons in the join flow, and
            // shows the no-network toast.
            closeDlg();
            if (is_cart) {
                mbt_join_cart.setClickable(true);
                mbt_sec.setClickable(true);
            }
            ToastUtil.show(R.string.no_network);
        }
    };

    /**
     * <p>
     * 组装JSON
     * @param num Obj
     */
    private JSONArray addGoodsInfo(int num) {
        // Builds the one-item payload [{"id": period id, "count": num}] for
        // ApiRequester.addBuycar. If building it throws, the exception is printed and an empty
        // array is returned instead of null.
        JSONArray arr = new JSONArray();
        try {
            JSONObject mJsonObject = new JSONObject();
            mJsonObject.put("id", mPrizeBean.getId());
            mJsonObject.put("count", num);
            // 添加JSON
            arr.put(0, mJsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arr;
    }

    // Set when the add came from the join button; the completion paths then switch to the cart tab
    // instead of staying on this page.
    boolean is_cart = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 110 with result code 111 and a non-null Intent counts as a chosen
        // quantity; every other outcome just re-enables the two buttons.
        if (110 == requestCode) {
            if (111 == resultCode && data != null) {
                Bundle bundle = data.getExtras();
                int num = bundle.getInt("join_num");
                JSONArray arr = addGoodsInfo(num);
                if (num > 0 && arr != null) {
                    is_AnimEnd = false;
                    is_Success = false;
                    // The join flow skips the animation; the other paths run it while the add goes
                    // ahead.
                    if (!is_cart) {
                        setTranslateAnim(mCart_Animation, mStart_Location);
                    }

                    // Offline and logged out: the item is added to the local cart and the cart tab
                    // opens at once, without waiting for any animation.
                    if (MyApplication.is_offline_cart && !Person.isLogin()) {
                        CartManager manager = CartManager.getInstance();
                        if (mCart == null) {
                            mCart = new PurchaseItem();
                            mCart.setEntry(mPrizeBean.getYgpid(), num);
                        }
                        manager.addItem(mCart);
                        // 发送广播
                        Person curPerson = MyApplication.getInstance().getCurPerson();
                        // 获取长度
                        int count = CartManager.getInstance().getCount();
                        curPerson.setNum_cart(count);
                        Person.notifyChange(curPerson);
                        mtv_cart_promt.setText(String.valueOf(count));
                        mManager.setTabIndex(2);
                        mManager.finishOthers(MainActivity.class
                                .getSimpleName());
                    } else if (Person.isLogin()) {
                        // is_AnimEnd is set in advance, so the server reply alone decides the
                        // navigation, since no animation runs in the join flow. createDlg shows
                        // the dialog that mHandler closes.
                        is_AnimEnd = true;
                        createDlg();
                        ApiRequester.addBuycar(arr, mHandler);
                    } else {
                        mbt_join_cart.setClickable(true);
                        mbt_sec.setClickable(true);
                    }

                } else {
                    mbt_join_cart.setClickable(true);
                    mbt_sec.setClickable(true);
                }
            } else {
                mbt_join_cart.setClickable(true);
                mbt_sec.setClickable(true);
            }
        } else {
            mbt_join_cart.setClickable(true);
            mbt_sec.setClickable(true);
        }

    }
}
