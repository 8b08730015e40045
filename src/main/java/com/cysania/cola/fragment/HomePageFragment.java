/*
 * Builds and runs the home screen: a staggered goods grid with a header. The header holds an
 * auto-advancing banner pager, four menu tiles and a promo block of three items that is inflated
 * only when first needed. The view tree is inflated once and reused, and initViews sends the first
 * home-data request. parseHomePage takes the response text and passes its parts to loadSlider,
 * loadMenu, loadSecItems and loadGoods, in that order. pageNo, reloadFlag and loading decide
 * whether a response replaces the shown data or adds to it, and the pagination values stored by
 * applyPageInfo decide which pull modes the grid allows. Clicks on tiles, banners and promo items
 * end in handleMenuAction or openSecItem, which start other activities, while a Handler chain
 * advances the banners and is paused by touch and lifecycle events.
 */
package com.cysania.cola.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.activity.GoodsClassAct;
import com.cysania.cola.activity.GoodsListActivity;
import com.cysania.cola.activity.GoodsSortAct;
import com.cysania.cola.activity.LoginAct;
import com.cysania.cola.activity.MainActivity;
import com.cysania.cola.activity.MyBalanceAct;
import com.cysania.cola.activity.PrizeDetailActivity;
import com.cysania.cola.activity.SearchGoodsActivity;
import com.cysania.cola.activity.ShakeActivity;
import com.cysania.cola.activity.WebAct;
import com.cysania.cola.actions.BannerBuilder;
import com.cysania.cola.adapter.GoodsAdapter;
import com.cysania.cola.adapter.NewsPagerAdapter;
import com.cysania.cola.api.ApiRequester;
import com.cysania.cola.api.RequestCallback;
import com.cysania.cola.bean.HomePage;
import com.cysania.cola.bean.HomeSecItemBean;
import com.cysania.cola.bean.MenuBean;
import com.cysania.cola.bean.Person;
import com.cysania.cola.bean.ShopItem;
import com.cysania.cola.image.DeviceUtils;
import com.cysania.cola.response.BannerInfo;
import com.cysania.cola.response.PageResult;
import com.rensafen.common.BaseFragment;
import com.rensafen.common.callback.RefreshListener;
import com.rensafen.common.scroller.DepthPageTransformer;
import com.rensafen.common.scroller.ScrollerWithDuration;
import com.rensafen.common.util.ImageLoader;
import com.rensafen.common.util.JsonUtils;
import com.rensafen.common.widget.ChildViewPager;
import com.rensafen.common.widget.staggerGridView.XStaggerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 首页
 */
@SuppressLint({"ClickableViewAccessibility", "HandlerLeak"})
public class HomePageFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener, RefreshListener,
        ChildViewPager.OnSingleTouchListener {
    // Kept across view recreation, so onCreateView inflates and wires the layout only once.
    private View rootView;
    // Bound fields are not private because HomePageFragment$$ViewBinder assigns them directly.
    @Bind(R.id.gv_homepage_content) XStaggerView mGridView;// 商品列表
    @Bind(R.id.bt_homepage_top) Button mbt_top;// 置顶
    @Bind(R.id.iv_content_animation) ProgressBar miv_animation;// 显示加载动画
    @Bind(R.id.iv_homepage_search) ImageView miv_search;// 搜索
    @Bind(R.id.tv_content_promt) TextView mtv_promt;// 提示信息
    @Bind(R.id.iv_homepage_class) ImageView miv_class;// 分类
    @Bind(R.id.ll_content_refresh) LinearLayout mll_refresh;// 刷新

    // header里的控件
    View headerView;
    ChildViewPager viewPager;
    RadioGroup indicatorGroup;
    // Four slots fixed by the header layout; loadMenu fills at most this many and bindListeners
    // wires all four.
    ImageView menuIcons[] = new ImageView[4];
    TextView menuTitles[] = new TextView[4];
    RelativeLayout menuLayouts[] = new RelativeLayout[4];
    // header二屏控件
    ViewStub secViewStub;
    LinearLayout secGood1Layout;
    TextView secTitle1;
    ImageView secImage1;
    // Slots 0 and 1 hold the two smaller promo items, which show secItems 1 and 2; the large item
    // uses secGood1Layout, secTitle1 and secImage1.
    RelativeLayout secGoodLayouts[] = new RelativeLayout[2];
    TextView secTitles[] = new TextView[2];
    TextView secContents[] = new TextView[2];
    ImageView secImages[] = new ImageView[2];

    private NewsPagerAdapter newsPagerAdapter;// 轮播图适配器
    private ArrayList<View> bannerViews = new ArrayList<>();// 轮播图的view
    GoodsAdapter goodsAdapter;// 商品的适配器
    ArrayList<ShopItem> shopItems = new ArrayList<>();// 商品集合
    private ArrayList<HomeSecItemBean> secItems = new ArrayList<>();// 二屏列表项
    private ArrayList<BannerInfo> sliderItems = new ArrayList<>();// 轮播图数据
    private List<MenuBean> menuItems = new ArrayList<>();// 菜单数据

    private ImageLoader bannerImageLoader;// 轮播图加载器
    private ImageLoader menuImageLoader;// 菜单图片加载器
    // total, more and count hold the last stored pagination; loadGoods reads them to pick the grid
    // mode and onLoadMore reads more to decide whether to request another page.
    private int total = 0;
    private int more = 0;
    int count = 1;
    // Page sent with the next request; 1 means a full reload, and loadSlider rebuilds banners only
    // when it is 1.
    int pageNo = 1;
    // Holds the banner count as parsed, before padding; 0 means no banners, and onResume then does
    // not restart the auto-slide.
    private int sliderCount = 0;// 轮播图长度
    // The banner index comes from currentSlide % sliderCount; with 3 banners 60000 % 3 = 0, with 7
    // banners 60000 % 7 = 3.
    private int currentSlide = 60000;// 当前轮播图索引
    // Set before each request; onRefresh and onLoadMore send nothing while it is true.
    boolean loading = false;// 加载数据flag
    // While true, the next first-page result replaces the slider and the goods list; loadGoods
    // clears it once the first page is applied.
    boolean reloadFlag = true;// 刷新数据flag
    // When false, scheduleNext only cancels the pending tick and books no new one.
    private boolean autoSlideEnabled = true;// 自动滚动轮播flag
    private AutoSlideHandler autoSlideHandler = new AutoSlideHandler();
    // Separate from autoSlideHandler; onLoadMore posts message 0 here when there is nothing more
    // to load, and onPause clears it.
    private Handler handler = new HomePageHandler(this);
    RequestCallback<String> homeCallback = new HomePageResultCallback(this);// 首页数据回调

    // Restarts the banner auto-slide 2 s after the screen returns, but only once banners exist;
    // onPause removes every pending message from both handlers, so nothing ticks while the screen
    // is hidden.
    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.g.a(MyApplication.string(R.string.homepage));// 友盟页面计时开始
        if (sliderCount > 0) {// 恢复轮播
            autoSlideHandler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.g.b(MyApplication.string(R.string.homepage));// 友盟页面计时结束
        autoSlideHandler.removeCallbacksAndMessages(null);// 删除所有的回调和消息
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation, binding and the first request run only on the first call; later calls reuse
        // the same tree and state.
        if (rootView == null) {// 防止重复加载界面
            rootView = inflater.inflate(R.layout.fragment_homepage, container,
                    false);
            ButterKnife.bind(this, rootView);// 绑定控件
            // The header is inflated against mGridView for layout params but not attached;
            // bindHeaderViews adds it. This step needs mGridView, so ButterKnife.bind must come
            // first.
            headerView = inflater.inflate(R.layout.header_home_page, mGridView,
                    false);// 加载头部控件
            bindHeaderViews();

            // initViews needs the header widgets such as viewPager, and bindListeners needs both
            // the bound and header views, so this order is fixed.
            initViews();
            bindListeners();
        }
        // A reused rootView may still sit in its old container, and Android refuses to add a view
        // that already has a parent, so it is detached before being returned.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 绑定header里的控件
     */
    private void bindHeaderViews() {
        viewPager = (ChildViewPager) headerView
                .findViewById(R.id.vp_homepage_images);
        indicatorGroup = (RadioGroup) headerView
                .findViewById(R.id.rg_homepage_indicator);
        menuIcons[0] = (ImageView) headerView
                .findViewById(R.id.iv_homepage_menu1);
        menuIcons[1] = (ImageView) headerView
                .findViewById(R.id.iv_homepage_menu2);
        menuIcons[2] = (ImageView) headerView
                .findViewById(R.id.iv_homepage_menu3);
        menuIcons[3] = (ImageView) headerView
                .findViewById(R.id.iv_homepage_menu4);
        menuTitles[0] = (TextView) headerView
                .findViewById(R.id.tv_homepage_menu1);
        menuTitles[1] = (TextView) headerView
                .findViewById(R.id.tv_homepage_menu2);
        menuTitles[2] = (TextView) headerView
                .findViewById(R.id.tv_homepage_menu3);
        menuTitles[3] = (TextView) headerView
                .findViewById(R.id.tv_homepage_menu4);
        menuLayouts[0] = (RelativeLayout) headerView
                .findViewById(R.id.rl_homepage_menu1);
        menuLayouts[1] = (RelativeLayout) headerView
                .findViewById(R.id.rl_homepage_menu2);
        menuLayouts[2] = (RelativeLayout) headerView
                .findViewById(R.id.rl_homepage_menu3);
        menuLayouts[3] = (RelativeLayout) headerView
                .findViewById(R.id.rl_homepage_menu4);
        // The header was inflated with attachToRoot false, so it shows only through this call.
        mGridView.addHeaderView(headerView);// 添加头部控件
    }

    @SuppressLint("NewApi")
    private void initViews() {
        // Starts in the loading state, with the spinner shown and the grid hidden.
        miv_animation.setVisibility(View.VISIBLE);
        mGridView.setVisibility(View.GONE);
        mtv_promt.setText(MyApplication.string(R.string.no_goods_promt2));
        // 创建轮播图加载器
        bannerImageLoader = new ImageLoader(activity, R.drawable.img_bg3);
        // 创建菜单加载器
        menuImageLoader = new ImageLoader(activity, R.drawable.img_bg);
        newsPagerAdapter = new NewsPagerAdapter(bannerViews);
        newsPagerAdapter.setImageLoader(bannerImageLoader);
        viewPager.setAdapter(newsPagerAdapter);
        // 设置viewpager立体切换效果，并且指定当前位置
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        // The pager starts at index 60000 before any banner exists; loadSlider moves back to the
        // same index after each rebuild.
        viewPager.setCurrentItem(currentSlide);
        setViewPagerScroller();

        goodsAdapter = new GoodsAdapter(activity, shopItems);
        mGridView.setAdapter(goodsAdapter);
        // Pull-to-refresh and load-more stay off until loadGoods receives goods and switches the
        // mode.
        mGridView.setMode(XStaggerView.Mode.DISABLED);// 禁用刷新功能
        mGridView.setOnScrollListener(this);
        mGridView.setXListViewListener(this);
        // 请求首页数据
        pageNo = 1;
        // loading is set before the request, so a pull-to-refresh during it is ignored by
        // onRefresh.
        loading = true;
        ApiRequester.getHomeData(pageNo, homeCallback);
    }

    private void setViewPagerScroller() {
        // 通过反射机制修改ViewPager默认的Scroller
        try {
            // Swaps ViewPager's private mScroller field by reflection; if the field is missing or
            // cannot be set, the exception is printed and the default scroller stays.
            Field ribbonField = ViewPager.class.getDeclaredField("mScroller");// 得到ViewPager的私有属性
            ribbonField.setAccessible(true);// 设置访问权限
            // 创建出Scroller对象:参数为ViewPager的scroller的初始化的上下文
            ScrollerWithDuration ribbon = new ScrollerWithDuration(
                    viewPager.getContext());
            // 给该属性设置Scroller对象
            ribbonField.set(viewPager, ribbon);
        } catch (Exception e) {
            // 打印异常
            e.printStackTrace();
        }
    }

    private void bindListeners() {
        mbt_top.setOnClickListener(this);
        miv_class.setOnClickListener(this);
        miv_search.setOnClickListener(this);
        mll_refresh.setOnClickListener(this);
        // All four tiles are wired before menu data arrives; openMenuItem ignores clicks past the
        // loaded list.
        for (int i = 0; i < 4; i++) {
            menuLayouts[i].setOnClickListener(this);// 添加菜单按钮监听器
        }
        // The pager gets three listeners: raw touches pause the auto-slide, single taps open the
        // banner, and page changes move the indicator.
        viewPager.setOnTouchListener(this);
        viewPager.setOnSingleTouchListener(this);
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Resets to page 1 with reloadFlag set, so the response replaces banners and goods;
            // unlike onRefresh, it does not check loading first.
            case R.id.ll_content_refresh:// 刷新
                miv_animation.setVisibility(View.VISIBLE);
                mll_refresh.setVisibility(View.GONE);
                pageNo = 1;
                loading = true;
                reloadFlag = true;
                ApiRequester.getHomeData(pageNo, homeCallback);
                break;
            case R.id.iv_homepage_class:// 打开商品分类
                openActivity(GoodsSortAct.class);
                break;
            case R.id.iv_homepage_search:// 打开商品搜索界面
                openActivity(SearchGoodsActivity.class);
                break;
            case R.id.bt_homepage_top:// 返回顶部
                // The adapter is refreshed after the jump so the visible rows are redrawn.
                mGridView.scrollToTop();
                goodsAdapter.notifyDataSetChanged();
                break;

            case R.id.rl_homepage_menu1:// 菜单相关事件处理
                openMenuItem(0);
                break;
            case R.id.rl_homepage_menu2:
                openMenuItem(1);
                break;
            case R.id.rl_homepage_menu3:
                openMenuItem(2);
                break;
            case R.id.rl_homepage_menu4:
                openMenuItem(3);
                break;

            // These ids exist only after initSecViews inflates the stub and sets their listeners;
            // they map to secItems 0, 1 and 2.
            case R.id.ll_viewstub_homepage_sgood1:// 二屏
                openSecItem(0);
                break;
            case R.id.rl_viewstub_homepage_sgood2:
                openSecItem(1);
                break;
            case R.id.rl_viewstub_homepage_sgood3:
                openSecItem(2);
                break;

            default:
                break;
        }
    }

    private void openActivity(Class<?> cls) {// 打开界面
        Intent intent = new Intent();
        intent.setClass(activity, cls);
        startActivity(intent);
    }

    private void openActivity(Class<?> cls, Bundle bundle) {// 传递参数打开界面
        Intent intent = new Intent();
        intent.setClass(activity, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 处理菜单点击及轮播图
     *
     * @param type     0 代表为浏览网页
     * @param title    WebAct 的 activity title 名字
     * @param url      WebAct 的 activity url 链接
     * @param goods_id PrizeDetailActivity 的 ID
     */
    private void handleMenuAction(int type, String title, String url,
                                  String goods_id) {
        // The type codes come from menu or banner data. Types 0 and 7 open WebAct with type 4; 2,
        // 3 and 4 open GoodsClassAct with a fixed id and search code; 9 opens GoodsListActivity; 1
        // and 10 open a screen with no extras. Any other code does nothing.
        Bundle bundle;
        switch (type) {
            case 0:// 浏览网页
                bundle = new Bundle();
                if (!TextUtils.isEmpty(title)) {
                    bundle.putString("name", title);
                }
                if (!TextUtils.isEmpty(url)) {
                    bundle.putString("url", url);
                }
                // title and url are added only when non-empty, so WebAct may get neither of them.
                bundle.putInt("type", 4);
                openActivity(WebAct.class, bundle);
                break;
            case 1:// 摇一摇界面
                openActivity(ShakeActivity.class);
                break;
            case 2:// 9.9
                bundle = new Bundle();
                bundle.putString("title",
                        MyApplication.string(R.string.jiukuaijiu));
                bundle.putString("id", "32");
                bundle.putString("search", "");
                openActivity(GoodsClassAct.class, bundle);
                break;
            case 3:// 热门排行
                bundle = new Bundle();
                bundle.putString("title",
                        MyApplication.string(R.string.hotrank));
                bundle.putString("id", "0");
                bundle.putString("search", "d");
                openActivity(GoodsClassAct.class, bundle);
                break;
            case 4:// 精挑细选
                bundle = new Bundle();
                bundle.putString("title",
                        MyApplication.string(R.string.selective));
                bundle.putString("id", "0");
                bundle.putString("search", "a");
                openActivity(GoodsClassAct.class, bundle);
                break;
            case 5:// 打开指定项目详情
                bundle = new Bundle();
                // Only banners pass a goods id; openMenuItem passes null, so a menu entry of type
                // 5 opens nothing.
                if (!TextUtils.isEmpty(goods_id)) {
                    bundle.putString("id", goods_id);
                    bundle.putString("is_latest", "1");
                    openActivity(PrizeDetailActivity.class, bundle);
                }
                break;
            // Types 6 and 8 require the host activity to be a MainActivity; any other host throws
            // ClassCastException on the cast.
            case 6:
                ((MainActivity) activity).selectSec();
                break;
            case 7:// 需要登录的网页
                Person person = Person.getCurPerson();
                // When logged in but url is empty, nothing opens.
                if (person.islogin()) {
                    if (!TextUtils.isEmpty(url)) {
                        // The user_format string gets uid, sid and device id and is appended
                        // after the page URL. Without a login, the toast is shown and the login
                        // screen opens instead.
                        String addStr = String.format(
                                MyApplication.string(R.string.user_format),
                                person.getUid(), person.getSid(),
                                DeviceUtils.getDeviceId());
                        StringBuilder sb = new StringBuilder(url);
                        sb.append(addStr);
                        bundle = new Bundle();
                        bundle.putString("name", title);
                        bundle.putString("url", sb.toString());
                        bundle.putInt("type", 4);
                        openActivity(WebAct.class, bundle);
                    }
                } else {
                    ToastUtil.show(R.string.no_login);
                    openActivity(LoginAct.class);
                }
                break;
            case 8:
                ((MainActivity) activity).selectSec();
                break;
            case 9:// 特定关键字商品列表
                bundle = new Bundle();
                if (!TextUtils.isEmpty(title)) {
                    bundle.putString("title", title);
                }
                if (!TextUtils.isEmpty(url)) {
                    // The url value serves as the search key; for example, a banner whose url is
                    // "shoes" opens the list with key "shoes".
                    bundle.putString("key", url);
                }
                openActivity(GoodsListActivity.class, bundle);
                break;
            case 10:
                openActivity(MyBalanceAct.class);
                break;
            default:
                break;
        }
    }

    private void openMenuItem(int index) {
        if (index < menuItems.size()) {// 菜单数据未加载时忽略点击
            MenuBean menuBean = menuItems.get(index);
            handleMenuAction(menuBean.getType(), menuBean.getTitle(),
                    menuBean.getUrl(), null);
        }
    }

    private void openSecItem(int index) {
        // Indexes past the parsed items are ignored. A type of "miaosha" in any letter case opens
        // the prize detail for item.id; any other type, null included, opens item.url in WebAct.
        if (index < secItems.size()) {
            HomeSecItemBean item = secItems.get(index);
            String type = item.type;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The literal is the receiver, so a null type gives false instead of throwing.
            if ("miaosha".equalsIgnoreCase(type)) {
                intent.setClass(activity, PrizeDetailActivity.class);
                bundle.putString("id", String.valueOf(item.id));
                bundle.putString("is_latest", "1");
            } else {
                intent.setClass(activity, WebAct.class);
                bundle.putString("name", item.title);
                bundle.putString("url", item.url);
                bundle.putInt("type", 4);
            }
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 分页信息
     */
    void applyPageInfo(PageResult pageResult) {
        // loadGoods reads these values, so they apply to a page only if they are stored before
        // parseHomePage handles that page.
        total = pageResult.pagination.total;
        more = pageResult.pagination.more;
        count = pageResult.pagination.count;
    }

    /**
     * 主页回调函数处理
     */
    void parseHomePage(String data) {
        // The order matters: loadSlider reads reloadFlag before loadGoods clears it, so running
        // loadGoods first would skip the banner rebuild on reload. An exception that escapes any
        // step skips the steps after it and is only printed.
        try {
            HomePage home = new HomePage();
            home.fromJson(data);
            // 处理slider轮播图
            loadSlider(home.slider);
            // 菜单处理
            loadMenu(home.menu);
            // 二屏处理
            loadSecItems(home.adver_info);
            // 装载商品列表
            loadGoods(home.items);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 处理slider轮播图
    private void loadSlider(String json) {
        // With an empty payload the cached banner JSON is used instead; with no cache either,
        // nothing changes.
        String recordJson = MyApplication.get("slider", null);
        if (TextUtils.isEmpty(json)) {
            json = recordJson;
        } else {
            // A payload equal to the cached one, ignoring case, returns without rebuilding the
            // slider once it has been built.
            if (json.equalsIgnoreCase(recordJson) && sliderCount > 0) {// 相等则直接返回
                return;
            }
        }

        if (!TextUtils.isEmpty(json)) {
            // The rebuild runs only on page 1 of a reload; later pages leave the banners alone
            // even when their payload differs.
            if (1 == pageNo && reloadFlag) {// 第一页且需要刷新数据
                sliderItems.clear();
                // The new payload is cached under "slider" before parsing, so the next call can
                // compare against it.
                MyApplication.set("slider", json);
                ArrayList<String> imgs = new ArrayList<>();
                try {
                    JSONArray array = new JSONArray(json);
                    int length = array.length();
                    // sliderCount keeps the parsed count; the padding below changes only
                    // sliderItems.
                    sliderCount = length;
                    for (int i = 0; i < length; i++) {// 添加轮播图内容
                        BannerInfo bannerInfo = new BannerInfo();
                        String bannerJson = array.getString(i);
                        bannerInfo.fromJson(bannerJson);
                        imgs.add(bannerInfo.img);
                        sliderItems.add(bannerInfo);
                    }
                    // 不足3项时重复填充
                    while (length > 0 && length < 3) {
                        // Doubles until there are at least 3 entries: 1 banner gives 2 then 4, 2
                        // banners give 4, and 0 skips the loop. Reads use index % sliderCount, so
                        // only the first sliderCount entries are reached.
                        sliderItems.addAll(sliderItems);
                        length = sliderItems.size();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 构建轮播图
                BannerBuilder builder = new BannerBuilder(activity)
                        .setImageLoader(bannerImageLoader).setViews(bannerViews)
                        .setIndicatorGroup(indicatorGroup);
                // When no image was parsed, the existing views and auto-slide are left as they
                // were.
                if (imgs.size() > 0) {
                    builder.setSlides(imgs);
                    currentSlide = 60000;
                    newsPagerAdapter.notifyDataSetChanged();// 调用此方法去更新视图
                    viewPager.setCurrentItem(currentSlide);
                    // The first auto-advance comes after 5 s; each later tick books the next one 7
                    // s ahead.
                    autoSlideHandler.sendEmptyMessageDelayed(0, 5000);// 开始自动轮播
                }
            }
        }
    }

    // 菜单处理
    private void loadMenu(String json) {
        if (!TextUtils.isEmpty(json)) {
            // The whole list is replaced; only the first four entries are drawn, and slots past
            // size keep what they showed before.
            menuItems = JsonUtils.jsonToTypedList(json, MenuBean.class);
            int size = menuItems.size();
            if (size > 4) {
                size = 4;
            }
            for (int i = 0; i < size; i++) {
                MenuBean menu = menuItems.get(i);
                menuIcons[i].setBackgroundColor(Color.WHITE);
                menuImageLoader.display(menuIcons[i], menu.getIcon());
                menuTitles[i].setText(menu.getTitle());
            }
        }
    }

    // 二屏
    private void initSecViews() {
        // A ViewStub can be inflated only once and leaves the hierarchy afterwards, so a non-null
        // secViewStub means the block and its views are already bound.
        if (secViewStub == null) {
            secViewStub = (ViewStub) headerView
                    .findViewById(R.id.vs_homepage_sec);
            secViewStub.inflate();
            // 绑定二屏界面主图
            secGood1Layout = (LinearLayout) headerView
                    .findViewById(R.id.ll_viewstub_homepage_sgood1);
            secTitle1 = (TextView) headerView
                    .findViewById(R.id.tv_viewstub_homepage_stitle1);
            secImage1 = (ImageView) headerView
                    .findViewById(R.id.iv_viewstub_homepage_simg1);
            // 绑定二屏界面竖向2个的相同控件元素
            secGoodLayouts[0] = (RelativeLayout) headerView
                    .findViewById(R.id.rl_viewstub_homepage_sgood2);
            secTitles[0] = (TextView) headerView
                    .findViewById(R.id.tv_viewstub_homepage_stitle2);
            secContents[0] = (TextView) headerView
                    .findViewById(R.id.tv_viewstub_homepage_scontent2);
            secImages[0] = (ImageView) headerView
                    .findViewById(R.id.iv_viewstub_homepage_simg2);
            secGoodLayouts[1] = (RelativeLayout) headerView
                    .findViewById(R.id.rl_viewstub_homepage_sgood3);
            secTitles[1] = (TextView) headerView
                    .findViewById(R.id.tv_viewstub_homepage_stitle3);
            secContents[1] = (TextView) headerView
                    .findViewById(R.id.tv_viewstub_homepage_scontent3);
            secImages[1] = (ImageView) headerView
                    .findViewById(R.id.iv_viewstub_homepage_simg3);
            // These listeners send clicks to onClick, which maps their ids to openSecItem 0 to 2.
            secGood1Layout.setOnClickListener(this);
            secGoodLayouts[0].setOnClickListener(this);
            secGoodLayouts[1].setOnClickListener(this);
        }
    }

    // 二屏处理
    private void loadSecItems(String json) {
        // Items are replaced by each parsed payload, so after a reload bindSecItems shows the
        // latest three.
        boolean isEmpty = TextUtils.isEmpty(json);
        if (!isEmpty) {
            // A malformed array throws before the clear, so the old items remain; a failure while
            // parsing an item leaves a partial list and skips binding.
            try {
                JSONArray array = new JSONArray(json);
                int size = array.length();
                secItems.clear();
                for (int i = 0; i < size; i++) {
                    String itemJSONStr = array.getString(i);
                    HomeSecItemBean item = new HomeSecItemBean();
                    item.fromJson(itemJSONStr);
                    secItems.add(item);
                }
                bindSecItems();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // 二屏数据绑定
    private void bindSecItems() {
        int size = secItems.size();
        // With fewer than 3 items, binding is skipped and the block stays unshown or keeps older
        // data; items past the third are ignored.
        if (size >= 3) {
            initSecViews();
            HomeSecItemBean item;
            for (int i = 0; i < 3; i++) {
                item = secItems.get(i);
                if (i == 0) {// 最大图片
                    bindSecItem(secTitle1, null, secImage1, item);
                } else {// 其余两张并列的图片
                    // Items 1 and 2 go to slots 0 and 1 of the paired arrays.
                    bindSecItem(secTitles[i - 1], secContents[i - 1],
                            secImages[i - 1], item);
                }
            }
        }
    }

    /**
     * @param secTitle   二屏界面标题
     * @param secContent 二屏界面内容
     * @param secImg     二屏界面图标
     * @param item       二屏项目
     */
    private void bindSecItem(TextView secTitle, TextView secContent,
                             ImageView secImg, HomeSecItemBean item) {
        secTitle.setText(item.title);
        // The large item has no content view, so null is passed and skipped.
        if (secContent != null) {
            secContent.setText(item.content);
        }
        // Promo images share the menu loader and its placeholder.
        menuImageLoader.display(secImg, item.img);
    }

    // 瀑布流商品面板处理
    private void loadGoods(String json) {
        if (!TextUtils.isEmpty(json)) {
            List<ShopItem> temp = JsonUtils
                    .jsonToTypedList(json, ShopItem.class);
            // Old goods are dropped only on a reload of page 1. reloadFlag is cleared even if
            // the list was already empty.
            if (1 == count && reloadFlag) {
                // Removing the list from itself empties it. For example, a reload of 20 items at
                // count 1 replaces the list, then a page at count 2 is appended.
                shopItems.removeAll(shopItems);
                reloadFlag = false;
            }
            shopItems.addAll(temp);
            // Once any goods arrive, the empty-state prompt is hidden and both pull directions are
            // allowed.
            mtv_promt.setVisibility(View.GONE);
            mGridView.setMode(XStaggerView.Mode.BOTH);// 加载分组商品的时候，可以刷新和加载
            goodsAdapter.notifyDataSetChanged();
            // 如果more是0、total非0且count为1时，则禁用加载更多功能
            if (more == 0 && total != 0 && count == 1) {
                // With nothing more, a non-zero total and page 1, load-more is turned off and only
                // pull-to-refresh remains.
                mGridView.setMode(XStaggerView.Mode.PULL_FROM_START);// 只能下拉刷新，即没有更多数据了
            }
        }
    }

    /**
     * 处理ViewPager点击事件(视图的触摸事件)
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While a finger is down, auto-slide is off, so each event's scheduleNext only cancels the
        // pending tick. On ACTION_UP it is turned back on and the next tick comes 5 s later.
        // Returning false lets the pager still handle the swipe.
        autoSlideEnabled = false;// 停止轮播图自动滚动
        autoSlideHandler.scheduleNext(5000);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();// 调用视图的单击事件
            autoSlideEnabled = true;// 恢复自动滚动
            autoSlideHandler.scheduleNext(5000);
        }
        return false;// 返回false，证明继续执行视图的触摸事件
    }

    /**
     * 处理点击轮播图Item事件
     */
    @Override
    public void onSingleTouch() {
        // Maps the pager index to a parsed banner; for example, currentSlide 60004 with 3 banners
        // gives index 1. The banner's descript is passed as the title, and url and id are passed
        // unchanged.
        int index = currentSlide % sliderCount;
        BannerInfo bannerInfo = sliderItems.get(index);
        handleMenuAction(bannerInfo.type, bannerInfo.descript, bannerInfo.url,
                bannerInfo.id);// 处理轮播图的点击事件
    }

    // 刷新或加载更多的回调
    @Override
    public void onRefresh() {
        // Ignored while a request is in flight; otherwise it reloads page 1 and stops auto-slide
        // until a rebuilt slider or onResume books it again.
        if (!loading) {
            pageNo = 1;
            loading = true;
            reloadFlag = true;
            autoSlideHandler.removeCallbacksAndMessages(null);// 删除所有的回调和消息
            ApiRequester.getHomeData(pageNo, homeCallback);
        }
    }

    @Override
    public void onLoadMore() {
        // With nothing more no request is sent; handler message 0 is posted instead.
        if (more != 0) {// 加载数据
            if (!loading) {
                // pageNo moves forward before the request. For example, from page 1 it asks for
                // page 2, and loadSlider then skips the banners because pageNo is not 1.
                pageNo++;
                loading = true;
                ApiRequester.getHomeData(pageNo, homeCallback);
            }
        } else {// 取消加载更多
            handler.sendEmptyMessage(0);
        }
    }

    // 滑动图片逻辑处理
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Image loading pauses while the grid is dragged or flung and resumes when
                // scrolling stops.
                goodsAdapter.getImageLoader().resumeLoading();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                goodsAdapter.getImageLoader().pauseLoading();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                goodsAdapter.getImageLoader().pauseLoading();
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The back-to-top button appears once the first visible position passes 10, that is from
        // position 11 on.
        if (firstVisibleItem > 10) {// 显示置顶按钮
            mbt_top.setVisibility(View.VISIBLE);
        } else {// 隐藏置顶按钮
            mbt_top.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Tracks every page change, manual or automatic, so the next auto tick and onSingleTouch
        // continue from here.
        currentSlide = position;
        if (sliderCount > 0 && indicatorGroup.getChildCount() != 0) {
            // Checks the matching indicator radio button; for example, position 60005 with 3
            // banners clicks child 2. This is skipped while there are no banners or no indicator
            // children yet.
            indicatorGroup.getChildAt(position % sliderCount).performClick();
        }
    }

    // Each message 0 moves the pager forward by one and books the next tick 7 s later, so ticks
    // chain until messages are removed or autoSlideEnabled is false. It runs on the looper of the
    // thread that created the fragment.
    private class AutoSlideHandler extends Handler {
        // 处理消息
        @Override
        public void handleMessage(Message msg) {
            currentSlide++;
            viewPager.setCurrentItem(currentSlide);// 切换到下一项
            autoSlideHandler.scheduleNext(7000);// 安排下一次滚动

        }

        // 轮播图自动滚动
        public void scheduleNext(long delayMillis) {
            // Removing the pending tick first keeps at most one in the queue; without it, repeated
            // calls from onTouch would stack ticks and speed up the sliding.
            autoSlideHandler.removeMessages(0);
            if (autoSlideEnabled) {
                autoSlideHandler.sendEmptyMessageDelayed(0, delayMillis);
            }
        }
    }
}
