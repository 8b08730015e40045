/*
 * Shopping-cart screen whose items live in the static cartItems list shared with ShopCartAdapter.
 * onResume picks the source: a logged-in user gets the server cart through requestCart, unless
 * offline items are waiting, which are first looked up through ApiRequester.getMiaoshaInfo; a
 * logged-out user with the offline cart on gets only that lookup, and anyone else gets the login
 * prompt. showCart turns a cart JSON string into the list, the item count, the money line and the
 * badge on MainActivity. Checkout goes through CartController, whose onIndexChanged and onBean
 * callbacks copy its items back and open PayAct.
 */
package com.cysania.cola.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.actions.CartController;
import com.cysania.cola.actions.CartManager;
import com.cysania.cola.activity.MainActivity;
import com.cysania.cola.activity.PayAct;
import com.cysania.cola.adapter.ShopCartAdapter;
import com.cysania.cola.api.ApiRequester;
import com.cysania.cola.api.RequestCallback;
import com.cysania.cola.bean.CartInfoBean;
import com.cysania.cola.bean.Person;
import com.cysania.cola.constants.ApiUrls;
import com.cysania.cola.dialog.CommonPopup;
import com.cysania.cola.image.HttpUtils;
import com.cysania.cola.listener.BeanCallback;
import com.cysania.cola.response.CartItem;
import com.cysania.cola.response.CouponInfo;
import com.cysania.cola.response.PurchaseItem;
import com.rensafen.common.BaseFragment;
import com.rensafen.common.callback.IndexCallback;
import com.rensafen.common.callback.RefreshListener;
import com.rensafen.common.widget.ListView.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物车
 */
public class ShopCartFragment extends BaseFragment implements ShopCartAdapter.ShopCartLongClickListener, BeanCallback, IndexCallback {

	 LinearLayout refreshLayout;
	 XListView listView;
	 /**
	  * Static, so one list is shared by every instance. It stays filled until onDestroyView() clears it.
	  */
	 public static ArrayList<CartItem> cartItems = new ArrayList<CartItem>();
	 ShopCartAdapter cartAdapter;
	 LinearLayout bottomBar, deleteLayout;
	private LinearLayout selectLayout;
	TextView goodsNumText, moneyText, selectNumText;
	private TextView titleText, emptyText;
	TextView selectText;
	private Button deleteButton;
	 Button editButton;
	CheckBox selectAllBox;
	private Button submitButton, loginButton;
	private ImageView backButton;
	LinearLayout emptyLayout;
	ProgressBar loadingBar;// 加载进度
	/**
	 * unit and multiple come from the last showCart response; showTotalMoney derives totalMoney
	 * from them, and totalMoney is passed to PayAct only when above zero.
	 */
	private String unit;
	private int multiple, totalMoney;
	int cartCount = 0;
	private CartController checkout;
	
	/**
	 * needLogin is true only on the logged-out path without an offline cart; requestCart clears
	 * canRequest before each request, so a later request is sent only after something sets it back
	 * to true; syncing is cleared before an offline upload.
	 */
	boolean needLogin, canRequest = true, syncing = false;

	/**
	 * onDestroyView drops this handler's pending work; onIndexChanged and onBean post message 0 to
	 * it.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new ShopCartHandler(this);

	private View.OnClickListener clickListener = new ShopCartClickListener(this);

	private ShopCartAdapter.ShopCartChangeListener cartItemChangeListener = new ShopCartSelectionListener(this);

	private ShopCartAdapter.ShopCartNumChangeListener cartCheckListener = new ShopCartQuantityListener(this);


	/**
	 * Clears pending handler work and empties the shared cart list before super.onDestroyView().
	 */
	@Override
	public void onDestroyView() {
		 if (handler != null) {
			 handler.removeCallbacksAndMessages(null);
		 }
		if (cartItems != null) {
			cartItems.clear();
			cartAdapter.notifyDataSetChanged();
		}
		 super.onDestroyView();
	 }

	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 View view = inflater.inflate(R.layout.fragment_shop_cart, container, false);
		 bindViews(view);
		 setupViews();
		 bindListeners();
		 return view;
	 }

	@Override
	public void onResume() {
		super.onResume();
		if (Person.isLogin()) {
			needLogin = false;
			emptyLayout.setVisibility(View.INVISIBLE);
			loginButton.setText(MyApplication.string(R.string.go_indiana));
			int num_uncommitted = CartManager.getInstance().getPurchaseItems().size();
			// Offline items not yet committed are uploaded first instead of fetching the server
			// cart: their lines are fetched (the list may never have held them), then uploaded.
			// syncing is reset before that upload.
			if (MyApplication.is_offline_cart && num_uncommitted > 0) {
				syncing = false;
				ApiRequester.getMiaoshaInfo(CartManager.getInstance().getPurchaseItems(), localCartCallback);
			} else {
				requestCart(MyApplication.getInstance().getCurPerson());
			}
			// Both logged-in paths allow pull-to-refresh from the top.
			listView.setMode(XListView.Mode.PULL_FROM_START);
		} else if(MyApplication.is_offline_cart) {
			needLogin = false;
			emptyLayout.setVisibility(View.INVISIBLE);
			loginButton.setText(MyApplication.string(R.string.go_indiana));
			ArrayList<PurchaseItem> purchaseItems = CartManager.getInstance().getPurchaseItems();
			int num_uncommitted = purchaseItems.size();
			if (num_uncommitted > 0) {
				Person person = MyApplication.getInstance().getCurPerson();
				person.setNum_cart(num_uncommitted);
				((MainActivity) activity).updateCartPoint(person);
				ApiRequester.getMiaoshaInfo(purchaseItems, localCartCallback);
			}else{
				loadingBar.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				bottomBar.setVisibility(View.GONE);
				deleteLayout.setVisibility(View.GONE);
				cartItems.removeAll(cartItems);
				cartAdapter.notifyDataSetChanged();
			}
			listView.setMode(XListView.Mode.PULL_FROM_START);
		}
		else{
			// Logged out with no offline cart: the shared list is emptied and the screen becomes a
			// login prompt with pulling, both bars and the edit button off.
			needLogin = true;
			cartItems.removeAll(cartItems);
			loadingBar.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
			deleteLayout.setVisibility(View.GONE);
			cartAdapter.notifyDataSetChanged();
			listView.setMode(XListView.Mode.DISABLED);
			loginButton.setText(MyApplication.string(R.string.go_login));
			deleteLayout.setVisibility(View.GONE);
			editButton.setVisibility(View.GONE);
		}
		 // Paired with the call in onPause; both pass the cart title string.
		 com.umeng.a.g.a(MyApplication.string(R.string.shop_cart));
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.g.b(MyApplication.string(R.string.shop_cart));
	}

	 private void bindViews(View view) {
		backButton = (ImageView) view.findViewById(R.id.bt_base_top_back);
		titleText = (TextView) view.findViewById(R.id.tv_base_top_title);
		editButton = (Button) view.findViewById(R.id.bt_base_top_right);
		listView = (XListView) view.findViewById(R.id.lv_base_listview);
		bottomBar = (LinearLayout) view.findViewById(R.id.ll_shop_cart_view);
		goodsNumText = (TextView) view.findViewById(R.id.tv_shop_cart_num);
		moneyText = (TextView) view.findViewById(R.id.tv_shop_cart_money);
		submitButton = (Button) view.findViewById(R.id.bt_shop_cart_submit);
		 
		refreshLayout = (LinearLayout) view.findViewById(R.id.ll_cart_content_refresh);
		emptyText = (TextView) view.findViewById(R.id.tv_cart_content_promt);
		emptyLayout = (LinearLayout) view.findViewById(R.id.ll_cart_content_no_record);
		loginButton = (Button) view.findViewById(R.id.bt_cart_content_login);
		loadingBar = (ProgressBar) view.findViewById(R.id.iv_cart_content_animation);
		deleteLayout = (LinearLayout) view.findViewById(R.id.ll_shop_cart_delete);
		selectLayout = (LinearLayout) view.findViewById(R.id.ll_shopcart_select);
		selectAllBox = (CheckBox) view.findViewById(R.id.cb_shop_cart_select);
		selectNumText = (TextView) view.findViewById(R.id.tv_shopcart_select_num);
		selectText = (TextView) view.findViewById(R.id.tv_shopcart_select);
		deleteButton = (Button) view.findViewById(R.id.bt_shop_cart_delete);
	 }

	 private void setupViews() {
		backButton.setVisibility(View.GONE);
		editButton.setVisibility(View.GONE);
		// The loading bar shows until a response is handled; edit stays hidden until showCart
		// finds items.
		loadingBar.setVisibility(View.VISIBLE);
		editButton.setText(MyApplication.string(R.string.edit));
		titleText.setText(MyApplication.string(R.string.shop_cart));
		emptyText.setText(MyApplication.string(R.string.cart_no_data));
		 bottomBar.setVisibility(View.GONE);
		deleteLayout.setVisibility(View.GONE);
		checkout =new CartController(activity);
		// The casts pick which setListener overload gets this fragment: one registers it as the
		// IndexCallback for onIndexChanged, the other as the BeanCallback for onBean.
		checkout.setListener((IndexCallback)(ShopCartFragment.this));
		checkout.setListener((BeanCallback) (ShopCartFragment.this));
		cartAdapter = new ShopCartAdapter(activity, cartItems);
		cartAdapter.setChangeListener(cartItemChangeListener);
		cartAdapter.setNumChangeListener(cartCheckListener);
		cartAdapter.setLongClickListener(this);
		listView.setAdapter(cartAdapter);
		listView.setMode(XListView.Mode.PULL_FROM_START);
		listView.setDividerHeight(0);
		 
		String selectAll=String.format(MyApplication.string(R.string.all_select_goods), 0);
		selectNumText.setText(selectAll.toString());
	 }

	 private void bindListeners() {
		refreshLayout.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		loginButton.setOnClickListener(clickListener);
		editButton.setOnClickListener(clickListener);
		deleteButton.setOnClickListener(clickListener);
		listView.setXListViewListener(refreshListener);
		selectLayout.setOnClickListener(clickListener);
		// The checkbox itself takes no clicks, so select-all only goes through selectLayout's
		// click listener.
		selectAllBox.setClickable(false);
		listView.setOnScrollListener(scrollListener);
	}


	public void requestCart(Person person) {
		// Only one cart request is in flight at a time; while canRequest is false, calls here do
		// nothing.
		if (canRequest) {
			canRequest = false;
			Map<String, Object> params = new HashMap<String, Object>();
			Map<String, Object> session = new HashMap<String, Object>();
			session.put("uid", person.getUid());
			session.put("sid", person.getSid());
			params.put("session", session);
			HttpUtils.get(ApiUrls.buyCarInfoUrl, params,new ShopCartFetchBeanCallback(ShopCartFragment.this));
		}
	}

	/**
	 * 展示购物车
	 * 
	 * @param rspBean 购物车信息的 JSON 字符串
	 */

	void showCart(String rspBean) {
		CartInfoBean successResponseBean=new CartInfoBean();
		try {
			successResponseBean.fromJson(rspBean);
		} catch (Exception e) {

			// If fromJson throws, the exception is only printed and the bean's list is used as it
			// stands.
			e.printStackTrace();
		}
		ArrayList<CartItem> mCart_List = successResponseBean.mCart_List;
		cartCount = mCart_List.size();
		if (cartCount > 0) {
			editButton.setVisibility(View.VISIBLE);
			cartItems.removeAll(cartItems);
			cartItems.addAll(mCart_List);
			emptyLayout.setVisibility(View.INVISIBLE);
			cartAdapter.notifyDataSetChanged();
			String goods = MyApplication.string(R.string.total_goods);
			// Every '0' character in the template becomes the count: a template "0 items" with
			// cartCount 12 reads "12 items", and any other zero in the template text is replaced
			// too.
			goods = goods.replace("0", String.valueOf(cartCount));
			goodsNumText.setText(goods);
			unit = successResponseBean.unit;
			multiple = successResponseBean.multiple;
			showTotalMoney(moneyText);
			// In edit mode the delete bar replaces the checkout bar; the item list is refreshed
			// either way.
			if (!cartAdapter.isEditMode()) {
				bottomBar.setVisibility(View.VISIBLE);
				deleteLayout.setVisibility(View.GONE);
			} else {
				bottomBar.setVisibility(View.GONE);
				deleteLayout.setVisibility(View.VISIBLE);
			}
			// Each reload resets the selection to none, with zero in the label and the select-all
			// box unchecked.
			String selectAll=String.format(MyApplication.string(R.string.all_select_goods), 0);
			selectNumText.setText(selectAll);
			selectAllBox.setChecked(false);
			editButton.setVisibility(View.VISIBLE);
			// The badge count is written to the current person, broadcast through
			// Person.notifyChange and pushed to MainActivity; the empty branch does the same with
			// 0.
			Person person = MyApplication.getInstance().getCurPerson();
			person.setNum_cart(cartCount);
			Person.notifyChange(person);
			((MainActivity)activity).updateCartPoint(person);

		} else {
			Person person = MyApplication.getInstance().getCurPerson();
			person.setNum_cart(0);
			Person.notifyChange(person);
			((MainActivity) activity).updateCartPoint(person);
			
			loadingBar.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.INVISIBLE);
			bottomBar.setVisibility(View.GONE);
			deleteLayout.setVisibility(View.GONE);
			cartItems.removeAll(cartItems);
			cartAdapter.notifyDataSetChanged();
			listView.setMode(XListView.Mode.PULL_FROM_START);
			editButton.setVisibility(View.GONE);
			String selectAll=String.format(MyApplication.string(R.string.all_select_goods), 0);
			selectNumText.setText(selectAll.toString());
			selectAllBox.setChecked(false);

		}

	}

	private RefreshListener refreshListener = new ShopCartRefreshListener(this);

	/**
	 * 更新商品总金额
	 * 
	 */
	void showTotalMoney(TextView textView) {
		String goods = MyApplication.string(R.string.total_money);
		// Sums buyCount over all items, e.g. 2, 5 and 1 give 8; multiple 1 keeps 8, multiple 10
		// gives 80, and a multiple below 1 leaves totalMoney at its previous value.
		int totalAmount = cartItems.size(); 
		int buyCount = 0;
		for (int i = 0; i < totalAmount; i++) {
			buyCount += cartItems.get(i).buyCount;
		}

		if (1 == multiple) {
			totalMoney = buyCount;
		} else if (multiple > 1) {
			totalMoney = multiple * buyCount;
		}
		 
		int t2;
		// unit replaces the "元" in the template; t2 is the length of the trailing unit text, 1
		// when no unit is given and "元" stays.
		if (!TextUtils.isEmpty(unit)) {
			goods = goods.replace("元", unit);
			t2 = unit.length();
		} else {
			t2 = 1;
		}
		
		try {
			goods = goods.replace("0.00", String.valueOf(totalMoney));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The spans assume a two-character label first and the unit last: for a 10-character
		// string with t2 of 1, ranges 0-2 and 9-10 get the gray style and 2-9, the amount, the red
		// one.
		SpannableString style = new SpannableString(goods);
		int t3 = goods.length();
		style.setSpan(new TextAppearanceSpan(MyApplication.sContext,
				R.style.my_lightgray3_font14), 0, 2,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		style.setSpan(new TextAppearanceSpan(MyApplication.sContext,
				R.style.my_tabred1_font14), 2, t3 - t2,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new TextAppearanceSpan(MyApplication.sContext,
				R.style.my_lightgray3_font14), t3 - t2, t3,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(style, TextView.BufferType.SPANNABLE);
	}

	/** 结束加载：关闭加载框并收起列表的刷新 */
	final void stopRefresh() {
		dismissLoadingDialog();
		listView.onRefreshComplete();
	}

	public void refreshCart() {
		// Same source choice as onResume, except that a logged-out offline cart is looked up even
		// when it holds no items.
		if (!Person.isLogin() && MyApplication.is_offline_cart) {
			ApiRequester.getMiaoshaInfo(CartManager.getInstance()
					.getPurchaseItems(), localCartCallback);
		} else {
			requestCart(MyApplication.getInstance().getCurPerson());
		}
	}

	/** 获取购物车的商品列表字符串 */
	private String buildCartJson() {
		// Returns "" only when building the JSON fails, which makes uploadCart skip the request;
		// an empty cart yields "[]" and is still sent.
		String cartJson = "";
		try {
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < cartItems.size(); i++) {
				CartItem item = cartItems.get(i);
				JSONObject itemJson = new JSONObject();
				// Example output for one item: [{"id":"12","count":3}], with the id as a string
				// and the count as a number.
				itemJson.put("id", ""+item.id);
				itemJson.put("count", item.buyCount);
				jsonArray.put(i, itemJson);
			}
			cartJson = jsonArray.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cartJson;
	}

	 /** 添加到后台购物车 */
	public void uploadCart() {
		// Posts the whole shared list under buycar_info with the current session; ShopCartCallback
		// handles the reply.
		Person person = MyApplication.getInstance().getCurPerson();
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, Object> session = new HashMap<String, Object>();
		session.put("uid", person.getUid());
		session.put("sid", person.getSid());
		params.put("session", session);
		String cartJson = buildCartJson();
		if (TextUtils.isEmpty(cartJson)) {
			return;
		}
		params.put("buycar_info", cartJson);
		HttpUtils.post(ApiUrls.addBuycarUrl, params, new ShopCartCallback(ShopCartFragment.this));
	}

	/** 准备创建订单 */
	final void updateCheckoutIds() {
		
		int num=cartItems.size();
		
		String ids = "";
		for (int i = 0; i < num; i++) {
			// Ids are joined with a trailing comma: buycarIds 4 and 9 give "4,9,", and an empty
			// cart gives "".
			ids += cartItems.get(i).buycarId + ",";
		}
		if(checkout!=null)
			checkout.addToCart(ids);
	}

	/** 退出编辑模式 */
	public void exitEditMode() {
		if (cartAdapter != null && cartAdapter.isEditMode()) {
			MyApplication.is_shop_edit = true;
			
			cartAdapter.setEditMode(false);
			deleteLayout.setVisibility(View.GONE);
			bottomBar.setVisibility(View.VISIBLE);
			editButton.setText(MyApplication.string(R.string.edit));
			cartAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onIndexChanged(int index) {
		dismissLoadingDialog();
		// Index 0 means the controller succeeded: its items replace the shared list and PayAct
		// opens with the total; index 1 shows the no-network toast; any other value only dismisses
		// the loading dialog.
		switch (index) {
		case 0:
			cartItems.removeAll(cartItems);
			cartItems.addAll(checkout.items);
			cartAdapter.notifyDataSetChanged();
			handler.sendEmptyMessage(0);
			
			Bundle bundle = new Bundle();
			
			// A total of zero or less leaves "total" out of the extras.
			if (totalMoney > 0) {
				bundle.putInt("total", totalMoney);
			}
			Intent intent = new Intent();
			intent.setClass(activity, PayAct.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		 
		case 1:
			ToastUtil.show(R.string.no_network);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemLongClick(final int position) {
	 
		CommonPopup popup = new CommonPopup(activity);
		// The popup's confirm listener gets the long-pressed position.
		popup.setConfirmListener(new ShopCartDeleteConfirmListener(this, position));
		popup.showAtCenter();
	}
	
	 

	@Override
	public void onBean(CouponInfo bean) {
		cartItems.removeAll(cartItems);
		cartItems.addAll(checkout.items);
		cartAdapter.notifyDataSetChanged();
		handler.sendEmptyMessage(0);
		
		Bundle bundle = new Bundle();
		 
		if (totalMoney > 0) {
			bundle.putInt("total", totalMoney);
		}
		if(bean != null){
			bundle.putSerializable("coupon", bean);
		}
		Intent intent = new Intent();
		intent.setClass(activity, PayAct.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private AbsListView.OnScrollListener scrollListener = new ShopCartScrollListener(this);

	 /**
	  * offlineCartCallback holds a ShopCartDeleteCallback; localCartCallback receives the
	  * getMiaoshaInfo lookups from onResume and refreshCart.
	  */
	 RequestCallback<String> offlineCartCallback = new ShopCartDeleteCallback(this);
	
	private RequestCallback<String> localCartCallback = new ShopCartFetchCallback(this);
}
