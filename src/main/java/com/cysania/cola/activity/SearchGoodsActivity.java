/*
 * Turns a typed keyword, a hot-word button or a tapped history row into a search. search() moves
 * the keyword to the front of mHistory, trims the list to MAX_HISTORY, writes it to shared prefs
 * as JSON, refreshes the adapter and opens the goods list. mHistory is the one list behind the
 * adapter, the clear link and the prefs, and every change is followed by saveHistory, setData and
 * showClear so all three agree. Typing in the box filters the adapter's rows, while the arrow on a
 * row copies that entry into the box without searching.
 */
package com.cysania.cola.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cysania.cola.BaseActivity;
import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.adapter.SearchHistoryAdapter;
import com.rensafen.common.util.AppUtils;
import com.rensafen.common.util.JsonUtils;

import java.util.ArrayList;

/**
 * 搜索商品: a keyword, a hot word or a history entry opens GoodsListActivity with that key. The last
 * 10 keywords are kept in prefs "search".
 */
@SuppressLint("ClickableViewAccessibility")
public class SearchGoodsActivity extends BaseActivity {

	/**
	 * Cap on stored keywords, also passed to the adapter.
	 */
	private static final int MAX_HISTORY = 10;

	private LinearLayout mll_body;
	private ImageView mbt_back;
	EditText met_search;
	private Button mbt_search;
	private ListView mlv_history;
	TextView mtv_clear;
	/**
	 * Nine hot-word buttons, filled in initView; every slot must hold a button before setListener
	 * runs, since it calls each one.
	 */
	private Button[] mbt_hot = new Button[9];
	SearchHistoryAdapter mHistoryAdapter;
	/**
	 * Newest keyword first; loaded from prefs once in setView.
	 */
	ArrayList<String> mHistory = new ArrayList<String>();

	@Override
	public void initView() {
		setContentView(R.layout.activity_search_goods);
		mll_body = (LinearLayout) findViewById(R.id.ll_search_goods_body);
		mbt_back = (ImageView) findViewById(R.id.bt_search_goods_back);
		met_search = (EditText) findViewById(R.id.et_search_goods_search);
		mbt_search = (Button) findViewById(R.id.bt_search_goods_search);
		mbt_hot[0] = (Button) findViewById(R.id.bt_search_gooods_woman);
		mbt_hot[1] = (Button) findViewById(R.id.bt_search_gooods_daily);
		mbt_hot[2] = (Button) findViewById(R.id.bt_search_gooods_makeup);
		mbt_hot[3] = (Button) findViewById(R.id.bt_search_gooods_man);
		mbt_hot[4] = (Button) findViewById(R.id.bt_search_gooods_digit);
		mbt_hot[5] = (Button) findViewById(R.id.bt_search_gooods_shoes);
		mbt_hot[6] = (Button) findViewById(R.id.bt_search_gooods_nursling);
		mbt_hot[7] = (Button) findViewById(R.id.bt_search_gooods_eat);
		mbt_hot[8] = (Button) findViewById(R.id.bt_search_gooods_others);
		mlv_history = (ListView) findViewById(R.id.lv_search_goods_history);
		mtv_clear = (TextView) findViewById(R.id.tv_search_goods_clear);
	}

	@Override
	public void setView() {
		mHistoryAdapter = new SearchHistoryAdapter(this, MAX_HISTORY, onFill);
		// Reads the JSON stored under key history, the same key saveHistory writes.
		mHistory.addAll(JsonUtils.jsonToTypedList(
				getPreferences().getString("history", null), String.class));
		mHistoryAdapter.setData(mHistory);
		mlv_history.setAdapter(mHistoryAdapter);
		showClear();
	}

	@Override
	public void setListener() {
		mbt_back.setOnClickListener(onClick);
		mbt_search.setOnClickListener(onClick);
		mtv_clear.setOnClickListener(onClick);
		for (Button hot : mbt_hot) {
			hot.setOnClickListener(onClick);
		}
		mlv_history.setOnItemClickListener(onItem);
		met_search.addTextChangedListener(onText);
		mll_body.setOnTouchListener(onTouch);
	}

	@Override
	public void Click(View v) {
		AppUtils.postVisibility(false, v);
		switch (v.getId()) {
		case R.id.bt_search_goods_back:
			finish();
			break;
		case R.id.bt_search_goods_search:
			search(met_search.getText().toString().trim());
			break;
		case R.id.tv_search_goods_clear:
			// Clearing empties the list, stores the empty list, and hides the clear link through
			// showClear.
			mHistory.clear();
			saveHistory();
			mHistoryAdapter.setData(mHistory);
			mHistoryAdapter.notifyDataSetChanged();
			showClear();
			break;
		case R.id.bt_search_gooods_woman:
		case R.id.bt_search_gooods_daily:
		case R.id.bt_search_gooods_makeup:
		case R.id.bt_search_gooods_man:
		case R.id.bt_search_gooods_digit:
		case R.id.bt_search_gooods_shoes:
		case R.id.bt_search_gooods_nursling:
		case R.id.bt_search_gooods_eat:
		case R.id.bt_search_gooods_others:
			// 热门词: the button's own text is the keyword
			search(((Button) v).getText().toString());
			break;
		default:
			break;
		}
	}

	/**
	 * Saves the keyword at the top of the history, then opens the goods list searching it.
	 */
	final void search(String key) {
		if (TextUtils.isEmpty(key)) {
			ToastUtil.show(R.string.please_enter_keys);
			return;
		}
		// Removing the key first keeps entries unique: searching a with history [b, a, c] gives
		// [a, b, c], not a duplicate.
		mHistory.remove(key);
		mHistory.add(0, key);
		// Trims from the end, so the oldest entries go: with 10 stored, a new keyword makes 11 and
		// the last one is dropped.
		while (mHistory.size() > MAX_HISTORY) {
			mHistory.remove(mHistory.size() - 1);
		}
		saveHistory();
		mHistoryAdapter.setData(mHistory);
		// Applies the current box text again as the filter, so the refreshed rows still match what
		// is typed.
		mHistoryAdapter.filter(met_search.getText());
		showClear();

		Intent intent = new Intent(this, GoodsListActivity.class);
		intent.putExtra("title", key);
		intent.putExtra("key", key);
		startActivity(intent);
	}

	private SharedPreferences getPreferences() {
		return getSharedPreferences("search", Context.MODE_PRIVATE);
	}

	private void saveHistory() {
		// commit() writes at once and returns only after the list is stored.
		getPreferences().edit().putString("history", JsonUtils.listToJson(mHistory)).commit();
	}

	final void showClear() {
		// The clear link is shown only while there is history to clear.
		mtv_clear.setVisibility(mHistory.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/** 历史记录的箭头: puts the entry into the search box. */
	private View.OnClickListener onFill = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each arrow view carries its entry as its tag. The cursor is then placed after the
			// last character.
			String key = (String) v.getTag();
			met_search.setText(key);
			met_search.setSelection(key.length());
		}
	};

	private AdapterView.OnItemClickListener onItem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			AppUtils.postVisibility(false, view);
			// Searches the entry at this position as the adapter lists it, which may be filtered,
			// so the tap also moves that entry to the top.
			search((String) mHistoryAdapter.getItem(position));
		}
	};

	/** Typing narrows the history to matching entries. */
	private TextWatcher onText = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Trimmed so leading or trailing spaces do not change which rows match.
			mHistoryAdapter.filter(s.toString().trim());
		}
	};

	/**
	 * Returns false so the touch is not consumed and the views beneath still get it.
	 */
	private View.OnTouchListener onTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			AppUtils.postVisibility(false, v);
			return false;
		}
	};

}
