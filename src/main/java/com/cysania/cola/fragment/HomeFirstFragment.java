/*
 * Builds the shop home page, where a staggered goods grid carries an inflated header holding an
 * auto-scrolling banner, four menu slots and three sec slots. onCreateView inflates both layouts,
 * binds views and click handlers, creates the adapters, attaches the banner listeners, swaps the
 * pager's scroller and then calls loadHomeData. loadHomeData shows a cached or built-in banner
 * list at once and then requests the home data over HTTP through a callback object. Listener and
 * callback classes get this fragment and reach its package-private methods through the static
 * access bridges. The banner starts at page 60000, and AutoScrollHandler moves it forward one page
 * per tick.
 */
package com.cysania.cola.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.activity.GoodsClassAct;
import com.cysania.cola.activity.LoginAct;
import com.cysania.cola.activity.MainActivity;
import com.cysania.cola.activity.PrizeDetailActivity;
import com.cysania.cola.activity.ShakeActivity;
import com.cysania.cola.activity.WebAct;
import com.cysania.cola.adapter.GoodsAdapter;
import com.cysania.cola.adapter.NewsPagerAdapter;
import com.cysania.cola.bean.HomeSecItemBean;
import com.cysania.cola.bean.MenuBean;
import com.cysania.cola.bean.Person;
import com.cysania.cola.bean.ShopItem;
import com.cysania.cola.constants.ApiUrls;
import com.cysania.cola.image.DeviceUtils;
import com.cysania.cola.image.HttpUtils;
import com.rensafen.common.BaseFragment;
import com.rensafen.common.callback.RefreshListener;
import com.rensafen.common.scroller.DepthPageTransformer;
import com.rensafen.common.scroller.ScrollerWithDuration;
import com.rensafen.common.util.ImageLoader;
import com.rensafen.common.util.JsonUtils;
import com.rensafen.common.util.PhoneValidator;
import com.rensafen.common.widget.ChildViewPager;
import com.rensafen.common.widget.staggerGridView.XStaggerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Lint checks are suppressed for the fragment rule and for inflating with a null parent, which
 * buildAdView does.
 */
@SuppressLint({ "ValidFragment", "InflateParams"})
public class HomeFirstFragment extends BaseFragment {

	/**
	 * 图标
	 */
	private ImageView classIcon;
	private ImageView searchIcon;
	// Inner handler, so each tick reads and changes the fragment's own currentBannerIndex,
	// bannerPager and autoScrollEnabled fields on the thread that created the fragment.
	@SuppressLint("HandlerLeak")
	class AutoScrollHandler extends Handler {
	    private AutoScrollHandler() {}

	    @Override
	    public void handleMessage(Message msg) {
	        // The index is never wrapped here and goes straight to the pager, so from the start
	        // value the first tick shows 60001, the next 60002, and so on.
	        currentBannerIndex++;
	        bannerPager.setCurrentItem(currentBannerIndex);
	        // Rescheduling from inside the tick keeps the loop going, and loadBanner posts the
	        // first tick.
	        autoScrollHandler.scheduleAutoScroll(7000);// 开始滚动
	    }

	    public void scheduleAutoScroll(long delayInMillis) {
	        // Dropping any pending tick first leaves at most one queued, so repeated calls never
	        // make the banner scroll faster. When auto scroll is off, the pending tick is removed
	        // and the loop stops.
	        removeMessages(0);
	        if (autoScrollEnabled) {
	            sendMessageDelayed(obtainMessage(0), delayInMillis);
	        }
	    }
	}
	AutoScrollHandler autoScrollHandler = new AutoScrollHandler();
	boolean autoScrollEnabled = true;
	// loadBanner only clears the pager's child views when this is true, and loadHomeData resets it
	// to false before its first load.
	boolean bannerLoaded = false;
	private NewsPagerAdapter bannerAdapter;
	private ImageLoader imageLoader;
	// The same list object is handed to bannerAdapter, so loadBanner refills it in place and then
	// notifies the adapter.
	private ArrayList<View> adViews = new ArrayList<View>();
	// One dot per banner entry, rebuilt on every banner load by createIndicatorDots.
	private RadioButton[] indicatorDots;
	private ChildViewPager bannerPager;
	int total = 0;
	int more = 0;
	int count = 1;
	// Sent as the pagination page in the home-data request built by loadHomeData.
	int page = 1;
	XStaggerView gridView; //瀑布流布局
	
	/**
	 * 商品列表适配器
	 */
	GoodsAdapter goodsAdapter;
	/**
	 * 刷新商品数据的View
	 */
	LinearLayout refreshLayout;
	/**
	 * 刷新时要停留在顶部的View
	 */
	LinearLayout homeHeadLayout;
	
	/**
	 * 列表项的列表
	 */
	ArrayList<ShopItem> shopItems = new ArrayList<ShopItem>();

	// Filled outside the shown methods. refreshSecSection reads the first three items and
	// openSecItem indexes this list by slot position.
	ArrayList<HomeSecItemBean> secItems = new ArrayList<HomeSecItemBean>();
	
	// Parsed banner entries. Each map may carry img, type, url, callback_url, title, share_img and
	// descript.
	List<Map<String,String>> mdata = new ArrayList<Map<String,String>>();
	
	// Replaced whole by loadMenu. openMenuItem indexes it directly, so a position must be below
	// its size.
	private List<MenuBean> menuItems = new ArrayList<MenuBean>();
	
	private RelativeLayout shakeLayout;
	private RelativeLayout jiukuaijiuLayout;
	private RelativeLayout rankLayout;
	private RelativeLayout jingtiaoLayout;
	
	/**
	 * 置顶按钮
	 */
	Button topButton;
	/**
	 * 刷新动画
	 */
	ProgressBar progressBar;
	/**
	 * 提示文字
	 */
	TextView promptText;
	// Shown only when at least three sec items exist.
	LinearLayout secLayout;

	/**
	 * 指示图片layout
	 */
	RadioGroup indicatorGroup;
	
	// Number of menu slots filled by the last loadMenu, capped at the four slots below.
	int menuCount = 0;
	
	private ImageView[] menuIcons = new ImageView[4];
	
	private TextView[] menuTitles = new TextView[4];
	
	// Three sec slots. secContents[0] is never bound, so bindSecItem's null check skips content
	// for slot 0.
	private TextView[] secTitles = new TextView[3];
	private TextView[] secContents = new TextView[3];
	private ImageView[] secImages = new ImageView[3];
	private LinearLayout[] secGoodLayouts = new LinearLayout[3];

	// currentBannerIndex starts here and initAdapters moves the pager to the same item, so the
	// handler and the pager begin in step.
	private int bannerStartIndex = 60000;
	int bannerCount = 0;
	int currentBannerIndex = bannerStartIndex;
	private View headerView;
	
	public HomeFirstFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.fragment_homepage_first, container, false);

		// The header must exist before bindViews, which looks up most widgets in it and adds it to
		// the grid.
		headerView = inflater.inflate(R.layout.homepage_gridview_header, container, false);

		bindViews(v);

		bindClicks();

		// Runs after bindViews because it configures bannerPager and gridView, and before
		// loadHomeData because loadBanner notifies bannerAdapter.
		initAdapters();

		bindBannerListeners();

		// The pager must already be bound, since its private scroller field is set by reflection.
		replaceViewPagerScroller();
	    
		loadHomeData();

		return v;
	}

	@SuppressLint("NewApi")
	private void initAdapters(){
		/*图片异步加载器*/
		imageLoader = new ImageLoader(activity,R.drawable.img_bg3);

		/******************************************
		 *广告栏
		 */
		bannerAdapter = new NewsPagerAdapter(adViews);
		bannerAdapter.setImageLoader(imageLoader);
		bannerPager.setAdapter(bannerAdapter);
		bannerPager.setPageTransformer(true, new DepthPageTransformer());
		// Same start index as currentBannerIndex, so the first auto-scroll tick moves exactly one
		// page.
		bannerPager.setCurrentItem(bannerStartIndex);
		/**************************************
		 * 商品列表
		 */
		goodsAdapter = new GoodsAdapter(activity, shopItems);
		gridView.setAdapter(goodsAdapter);
		// The grid stays non-pullable until goods arrive, after which updateGridMode switches it
		// to BOTH.
		gridView.setMode(XStaggerView.Mode.DISABLED);
		// These listener fields are built by field initializers during construction, so they are
		// already set when this runs.
		gridView.setOnScrollListener(scrollListener);
		gridView.setXListViewListener(refreshListener);
	}
	
	private void bindViews(View v) {
		classIcon = (ImageView) v.findViewById(R.id.iv_homepage_class);
		searchIcon = (ImageView) v.findViewById(R.id.iv_homepage_search);
		gridView = (XStaggerView) v.findViewById(R.id.gv_homepage_body);
		refreshLayout = (LinearLayout) v.findViewById(R.id.ll_content_refresh);
		topButton = (Button) v.findViewById(R.id.homepage_zhiding_btn);
		progressBar = (ProgressBar) v.findViewById(R.id.iv_content_animation);
		promptText = (TextView) v.findViewById(R.id.tv_content_promt);
		
		shakeLayout = (RelativeLayout) headerView.findViewById(R.id.rl_homepage_yaoyiyao);
		jiukuaijiuLayout = (RelativeLayout) headerView.findViewById(R.id.rl_homepage_jiukuaijiu);
		rankLayout = (RelativeLayout) headerView.findViewById(R.id.rl_homepage_paihang);
		jingtiaoLayout = (RelativeLayout) headerView.findViewById(R.id.rl_homepage_jingtiao);
		
		homeHeadLayout = (LinearLayout) headerView.findViewById(R.id.home_head);
		
		// The header is attached here, before initAdapters sets the grid's adapter.
		gridView.addHeaderView(headerView);
		indicatorGroup = (RadioGroup) headerView.findViewById(R.id.page_indicator_layout);
		bannerPager = (ChildViewPager) headerView.findViewById(R.id.index_pager);
		menuIcons[0] = (ImageView) headerView.findViewById(R.id.bt_homepage_img1);
		menuIcons[1] = (ImageView) headerView.findViewById(R.id.bt_homepage_img2);
		menuIcons[2] = (ImageView) headerView.findViewById(R.id.bt_homepage_img3);
		menuIcons[3] = (ImageView) headerView.findViewById(R.id.bt_homepage_img4);
		
		menuTitles[0] = (TextView) headerView.findViewById(R.id.tv_homepage_menu1);
		menuTitles[1] = (TextView) headerView.findViewById(R.id.tv_homepage_menu2);
		menuTitles[2] = (TextView) headerView.findViewById(R.id.tv_homepage_menu3);
		menuTitles[3] = (TextView) headerView.findViewById(R.id.tv_homepage_menu4);
		
		
		secLayout = (LinearLayout) headerView.findViewById(R.id.ll_homepage_sec);
		secTitles[0] = (TextView) headerView.findViewById(R.id.tv_homepage_sec_title1);
		secTitles[1] = (TextView) headerView.findViewById(R.id.tv_homepage_sec_title2);
		secTitles[2] = (TextView) headerView.findViewById(R.id.tv_homepage_sec_title3);
		
		secImages[0] = (ImageView) headerView.findViewById(R.id.iv_homepage_sec_img1);
		secImages[1] = (ImageView) headerView.findViewById(R.id.iv_homepage_sec_img2);
		secImages[2] = (ImageView) headerView.findViewById(R.id.iv_homepage_sec_img3);
		
		secContents[1] = (TextView) headerView.findViewById(R.id.tv_homepage_sec_content2);
		secContents[2] = (TextView) headerView.findViewById(R.id.tv_homepage_sec_content3);
		
		secGoodLayouts[0] = (LinearLayout) headerView.findViewById(R.id.ll_home_sec_good1);
		secGoodLayouts[1] = (LinearLayout) headerView.findViewById(R.id.ll_home_sec_good2);
		secGoodLayouts[2] = (LinearLayout) headerView.findViewById(R.id.ll_home_sec_good3);
		
		// Starting state while data loads: header hidden, loading prompt shown and progress bar
		// visible.
		homeHeadLayout.setVisibility(View.GONE);
		promptText.setText(MyApplication.string(R.string.no_goods_promt2));
		progressBar.setVisibility(View.VISIBLE);
		
	}

	private void bindClicks() {
		classIcon.setOnClickListener(clickListener);
		searchIcon.setOnClickListener(clickListener);
		shakeLayout.setOnClickListener(clickListener);
		jiukuaijiuLayout.setOnClickListener(clickListener);
		rankLayout.setOnClickListener(clickListener);
		jingtiaoLayout.setOnClickListener(clickListener);
		topButton.setOnClickListener(clickListener);
		/**
		 * 刷新商品列表
		 */
		refreshLayout.setOnClickListener(clickListener);
		// All three sec slots share the single click listener, which tells them apart by the
		// clicked view.
		for (int i = 0; i < 3; i++) {
			secGoodLayouts[i].setOnClickListener(clickListener);
		}
	}
	/** 
     * 创建广告View，数字路径视为本地图片资源
     * @param path 
     */  
    private View buildAdView(String path){
    	// A digit-only path is taken as a drawable resource id and replaces this inflated view.
    	// Any other path, including null or empty, is kept as the view's tag. For example,
    	// "abc.png" becomes a tag, while a digit string goes through Integer.valueOf, which throws
    	// NumberFormatException beyond int range.
    	View adView = LayoutInflater.from(activity).inflate(R.layout.advitem_layout, null);
    	String temp = path;
        if (!TextUtils.isEmpty(temp) && PhoneValidator.isNumeric(temp)) {
        	adView = createImageAdView(Integer.valueOf(temp));
		}else{
            adView.setTag(temp);
        }
        
        return adView;
    }
   
    private View createImageAdView(final int id){
    	View adView = LayoutInflater.from(activity).inflate(R.layout.advitem_layout, null);
        ImageView iv = (ImageView)adView.findViewById(R.id.news_img);
        // The int is used directly as a drawable resource id.
        iv.setImageResource(id);  
        return adView;
    }
	
	/** 
     * 添加底部点 
     */  
    private void setupIndicator(int id) {  
        // The argument is a dot count and indexes indicatorDots, so it must not exceed the array
        // built by createIndicatorDots. Each dot is 15x15 pixels with 5-pixel side margins.
        if(id == 0) return;  
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(15, 15);  
        params.setMargins(5, 0, 5, 0);
        // Old dots are removed first so a reload does not stack a second row.
        indicatorGroup.removeAllViews();  
        for (int i = 0; i < id; i++) {  
        	indicatorGroup.addView(indicatorDots[i], params);  
        }  
        // Clicking the first dot checks it inside the RadioGroup, so the indicator starts on entry
        // zero.
        indicatorGroup.getChildAt(0).performClick();  
    }

	// 供监听器类调用
	static void accessLoadBanner(HomeFirstFragment fragment, String data) {
		fragment.loadBanner(data);
	}

	// Null data does nothing, and an empty parsed list returns before any view changes, so the
	// previous banner stays. Only JSONException is caught here.
	void loadBanner(String data){
		try {
			if (data!=null) {
				mdata = JsonUtils.jsonToMapList(data);
				bannerCount = mdata.size();
				if(bannerCount == 0) return;
		        	if(adViews.size()!=0){
		        		adViews.clear();
		        		// The pager's children are cleared only after a banner has been loaded at
		        		// least once.
		        		if(bannerLoaded) bannerPager.removeAllViews();
		        	}
		        createIndicatorDots(bannerCount);   
		        for (int i = 0; i < bannerCount; i++) {
		            adViews.add(buildAdView(mdata.get(i).get("img")));
				    
					String type = mdata.get(i).get("type");
					
					// Type 4 marks a share entry: it sets the app-wide share flag and writes its
					// fields to the "Share" preferences. Every such entry writes the same keys, so
					// the last type-4 entry wins.
					if (!TextUtils.isEmpty(type)&&4==Integer.parseInt(type)) {
						MyApplication.is_show_share=true;
						
						SharedPreferences preferences = getActivity().getSharedPreferences("Share", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor=preferences.edit();
						
						editor.putString("url", mdata.get(i).get("url"));
						editor.putString("url2", mdata.get(i).get("callback_url"));
						editor.putString("title", mdata.get(i).get("title"));
						editor.putString("share_img", mdata.get(i).get("share_img"));
						editor.putString("share_content", mdata.get(i).get("descript"));
						// commit writes synchronously on this thread and returns before the next
						// entry is processed.
						editor.commit();
					}
		        }  
		        // With fewer than three entries the views are added a second time, so 1 entry
		        // gives 2 views and 2 give 4. The dots still number bannerCount.
		        if(bannerCount<3){
				    for (int i = 0; i <bannerCount; i++) {
	    				adViews.add(buildAdView(mdata.get(i).get("img")));
				    }
			    }
		    bannerAdapter.notifyDataSetChanged();
		    // Posted without checking autoScrollEnabled. If a tick is already queued, the first
		    // tick's scheduleAutoScroll removes the other, so the extra ticks merge.
		    autoScrollHandler.sendEmptyMessageDelayed(0, 5000);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
     * ViewPager替换Scroller以改变滑动时间
     */
    private void replaceViewPagerScroller() {
        try {
            // Reads ViewPager's private mScroller field. Any reflection failure is only logged and
            // the default scroller stays in place.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            ScrollerWithDuration mScroller = new ScrollerWithDuration(bannerPager.getContext());
            mField.set(bannerPager, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /** 
     * 初始化底部指示点 
     */  
    private void createIndicatorDots(int size) {  
        // A zero size returns early, so the earlier dots array and indicator stay as they are.
        if(size == 0) return;  
        indicatorDots = new RadioButton[size];  
        for (int i = 0; i < size; i++) {
      	    RadioButton dot = new RadioButton(activity);
            dot.setBackgroundResource(R.drawable.selector_img_dot);
            // A transparent button drawable hides the radio circle, so only the selector
            // background shows the checked state.
            dot.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            dot.setPadding(10, 0, 10, 0);
            indicatorDots[i] = dot;  
        }
        setupIndicator(size);  
    }
	
	@SuppressLint("ClickableViewAccessibility")
	private void bindBannerListeners() {
		// Each listener gets this fragment and calls back through the static access methods.
		bannerPager.setOnTouchListener(new HomeFirstTouchListener(this));
		bannerPager.setOnSingleTouchListener(new HomeFirstBannerListener(this));
		bannerPager.setOnPageChangeListener(new HomeFirstPageChangeListener(this));
	}
	
	final void loadHomeData(){
		SharedPreferences preferences = activity.getSharedPreferences("home_slider", Context.MODE_PRIVATE);
		
		//图片
		String slider_json = preferences.getString("slider_image", null);
		// Fallback banner with two type-6 entries, used only when nothing is cached under
		// slider_image.
		String sliders_default = "[{"+
				"\"id\": \"88615\","+
				"\"img\":\"http://static.shop.example/Uploads/APP/ac1_1.png\","+
				"\"title\": \"秒杀\","+
				"\"descript\": \"\","+
				"\"url\":\"\","+
				"\"type\": 6"+
				"},"+
				"{"+
				"\"id\": \"88642\","+
				"\"img\":\"http://static.shop.example/Uploads/APP/ac3_1.png\","+
				"\"title\":\"秒杀\","+
				"\"descript\":\"\","+
				"\"url\": \"\","+
				"\"type\": 6"+
				"}"+
				"]";
		if (TextUtils.isEmpty(slider_json)) {
			// The fixed host prefix in the fallback image URLs is swapped for ApiUrls.baseUrl.
			slider_json = sliders_default.replace("http://static.shop.example/", ApiUrls.baseUrl);
		}
		
		// Reset so this load adds views without clearing the pager's children.
		bannerLoaded = false;
		loadBanner(slider_json);
		
		// The request body is {"session":{"uid","sid"}} only when logged in, plus
		// {"pagination":{"page":page}} every time.
		Map<String,Object> params_body=new HashMap<String, Object>();
		Map<String,Object> params1=new HashMap<String, Object>();
		Map<String,Object> params2=new HashMap<String, Object>();

		Person person=MyApplication.getInstance().getCurPerson();
		if (person.islogin()) {
			params1.put("uid", person.getUid());
			params1.put("sid", person.getSid());
			params_body.put("session", params1);
		}

		params2.put("page", page);
		params_body.put("pagination", params2);

		// The callback gets the same "home_slider" preferences the banner was read from.
		HttpUtils.get(ApiUrls.homeDataUrl, params_body, 0, new HomeDataCallback(this, preferences));
	}

	// 供监听器类调用
	static void accessLoadMenu(HomeFirstFragment fragment, String json) {
		fragment.loadMenu(json);
	}

	// An empty string does nothing. Otherwise a new loader with the img_bg placeholder fills at
	// most four slots, so 6 items fill 4 slots and 2 items fill 2, leaving slots 3 and 4 as they
	// were.
	void loadMenu(String json){
		if (!TextUtils.isEmpty(json)) {
			ImageLoader menuImageLoader = new ImageLoader(activity,R.drawable.img_bg);
			menuItems = JsonUtils.jsonToTypedList(json, MenuBean.class);
			
			menuCount = menuItems.size();
			
			if (menuCount > 4) {
				menuCount = 4;
			}
			
			for (int i = 0; i < menuCount; i++) {
				MenuBean menuBean = menuItems.get(i);
				menuIcons[i].setBackgroundColor(Color.WHITE);
				menuImageLoader.display(menuIcons[i],menuBean.getIcon());
				menuTitles[i].setText(menuBean.getTitle());
			}
		}
	}
	/**
	 * 更新刷新动画动画
	 */
	final void updateProgressVisibility(){
		// The spinner shows while the goods list is null or empty.
		if (shopItems == null || shopItems.size() == 0) {
			progressBar.setVisibility(View.VISIBLE);
		}else {
			progressBar.setVisibility(View.GONE);
		}
	}
	/**
	 * 更新刷新View的显示状态
	 */
	final void updateRefreshVisibility() {
		// With goods present only refreshLayout is hidden. homeHeadLayout is left as it is and
		// must be shown elsewhere.
		if (shopItems == null || shopItems.size() == 0) {
			refreshLayout.setVisibility(View.VISIBLE);
			homeHeadLayout.setVisibility(View.GONE);
		}else {
			refreshLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * 更新列表的滚动模式
	 */
	final void updateGridMode() {
		if (shopItems == null || shopItems.size() == 0) {
			gridView.setMode(XStaggerView.Mode.DISABLED);
		}else {
			gridView.setMode(XStaggerView.Mode.BOTH);
		}
	}

	// 供监听器类调用
	static void accessStartActivityWithTitle(HomeFirstFragment fragment, Class clazz, String title) {
		fragment.startActivityWithTitle(clazz, title);
	}
	
	// The title extra is added only when non-empty, so a null title starts the activity without
	// it.
	void startActivityWithTitle(Class<?> clazz, String title){
		Intent intent = new Intent(activity, clazz);
		if (!TextUtils.isEmpty(title)) {
			intent.putExtra("title", title);
		}
		startActivity(intent);
	}

	// 供监听器类调用
	static void accessOpenSecItem(HomeFirstFragment fragment, int position) {
		fragment.openSecItem(position);
	}
	
	/**
	 * 打开秒杀或者详情url
	 * 
	 * @param position
	 */
	void openSecItem(int position){
		// Out-of-range positions are ignored. Types are matched case-insensitively, and any type
		// other than miaosha or item does nothing.
		if (position < secItems.size()) {
			HomeSecItemBean bean = secItems.get(position);
			String type = bean.type;
			if ("miaosha".equalsIgnoreCase(type)) {
				Intent intent=new Intent(activity, PrizeDetailActivity.class);
				Bundle bundle=new Bundle();
				// The numeric id travels as a string, with is_latest fixed at "1".
				bundle.putString("id", String.valueOf(bean.id));
				bundle.putString("is_latest", "1");
				intent.putExtras(bundle);
				startActivity(intent);
			}else if ("item".equalsIgnoreCase(type)) {
				Intent intent = new Intent(activity, WebAct.class);
				Bundle bundle = new Bundle();
				bundle.putString("name", bean.title);
				bundle.putString("url", bean.url);
				bundle.putInt("type", 0);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}

	// 供监听器类调用
	static void accessOpenMenuItem(HomeFirstFragment fragment, int position) {
		fragment.openMenuItem(position);
	}
	
	void openMenuItem(int position){
		// Dispatch by menu type: 0 and 5 both open the URL in WebAct, 1 opens ShakeActivity, 2 to
		// 4 open GoodsClassAct with fixed id and search extras, 6 switches the host activity's
		// tab, and 7 needs a login. Other types do nothing.
		MenuBean menubean = menuItems.get(position);
		switch (menubean.getType()) {
		case 0:
			// web
			Intent webintent = new Intent(activity, WebAct.class);
			Bundle bundle=new Bundle();
			bundle.putString("name",menubean.getTitle());
			bundle.putString("url",menubean.getUrl());
			bundle.putInt("type", 0);
			webintent.putExtras(bundle);
			startActivity(webintent);
			break;
		case 1:
			// yaoyiyao
			startActivityWithTitle(ShakeActivity.class, null);
			break;
		case 2:
			// jiukuaijiu
			Intent jiukuaijiuintent=new Intent(activity,GoodsClassAct.class);
			Bundle jiukuaijiubundle=new Bundle();
			jiukuaijiubundle.putString("title", MyApplication.string(R.string.jiukuaijiu));
			jiukuaijiubundle.putString("id", "32");
			jiukuaijiubundle.putString("search", "");
			jiukuaijiuintent.putExtras(jiukuaijiubundle);
			activity.startActivity(jiukuaijiuintent);
			break;
		case 3:
			// rank
			Intent rankintent=new Intent(activity,GoodsClassAct.class);
			Bundle rankbundle=new Bundle();
			rankbundle.putString("title", MyApplication.string(R.string.hotrank));
			rankbundle.putString("id", "0");
			rankbundle.putString("search", "d");
			rankintent.putExtras(rankbundle);
			activity.startActivity(rankintent);
			break;
		case 4:
			// jingtiao
			Intent tiaointent=new Intent(activity,GoodsClassAct.class);
			Bundle tiaobundle=new Bundle();
			tiaobundle.putString("title", MyApplication.string(R.string.selective));
			tiaobundle.putString("id", "0");
			tiaobundle.putString("search", "a");
			tiaointent.putExtras(tiaobundle);
			activity.startActivity(tiaointent);
			break;
		case 5:
			// web
			Intent webintent1 = new Intent(activity, WebAct.class);
			Bundle bundle1=new Bundle();
			bundle1.putString("name",menubean.getTitle());
			bundle1.putString("url",menubean.getUrl());
			bundle1.putInt("type", 0);
			webintent1.putExtras(bundle1);
			startActivity(webintent1);
			break;
		case 6:
			// sec
			((MainActivity)getActivity()).selectSec();
			break;
		case 7:
			Person person = Person.getCurPerson();
			if (person.islogin()) {
				String url = menubean.getUrl();
				if (!TextUtils.isEmpty(url)) {
					Intent vipIntent = new Intent(getActivity(),WebAct.class);
					String format = MyApplication.string(R.string.user_format);
					// The user string built from the user_format resource with uid, sid and device
					// id is appended to the menu URL. An empty URL opens nothing.
					url += String.format(format, person.getUid(),person.getSid(),DeviceUtils.getDeviceId());
					Bundle webbundle=new Bundle();
					webbundle.putString("name",menubean.getTitle());
					webbundle.putString("url",url);
					webbundle.putInt("type", 0);
					vipIntent.putExtras(webbundle);
					startActivity(vipIntent);
				}
			}else {
				// When not logged in, a toast is shown and the login screen opens in place of the
				// page.
				ToastUtil.show(R.string.no_login);
				Intent loginIntent=new Intent(getActivity(), LoginAct.class);
				startActivity(loginIntent);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 刷新秒杀秒杀列表
	 */
	final void refreshSecSection(){
		// The section shows only when at least three items exist and only the first three are
		// bound, so 2 items hide it and 5 items show items 0 to 2.
		if (secItems.size() >= 3) {
			secLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < 3; i++) {
				HomeSecItemBean itemBean = secItems.get(i);
				bindSecItem(secTitles[i], secContents[i], secImages[i], itemBean);
			}
		}else {
			secLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 添加秒杀区域的数据
	 * 
	 * @param titleText
	 * @param contentText
	 * @param imageView
	 * @param itemBean
	 */
	private void bindSecItem(TextView titleText, TextView contentText, ImageView imageView, HomeSecItemBean itemBean){
		// Each view is checked for null because some slots lack a view, such as the content for
		// slot 0.
		if (titleText != null) {
			titleText.setText(itemBean.title);
		}
		if (contentText != null) {
			contentText.setText(itemBean.content);
		}
		if (imageView != null) {
			imageLoader.display(imageView, itemBean.img);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Called with the same page label as the matching call in onPause.
		com.umeng.a.g.a("首页");
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.g.b("首页");
	}

	@Override
	public void onDestroyView() {
		// Clearing every pending tick stops the handler from calling setCurrentItem on a pager
		// whose view is gone.
		autoScrollHandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	// These fields are built during construction, so the handler and listeners exist before
	// onCreateView hands them to views.
	@SuppressLint("HandlerLeak")
	private Handler uiHandler = new HomeFirstHandler(this);
	private RefreshListener refreshListener = new HomeFirstRefreshListener(this);
	private AbsListView.OnScrollListener scrollListener = new HomeFirstScrollListener(this);
	private View.OnClickListener clickListener = new HomeFirstClickListener(this);
	
}
