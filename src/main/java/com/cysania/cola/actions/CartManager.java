/*
 * Keeps an offline cart as a singleton in memory, mirrored to a private preferences file. The
 * constructor loads the saved JSON array once, and every change (addItem, remove, updateNum, sync)
 * rewrites the whole array with commit. Each element is the string made by PurchaseItem.buildJson
 * and read back with fromJson, so the two formats must match. Only getInstance is synchronized;
 * the list itself is not guarded.
 */
package com.cysania.cola.actions;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cysania.cola.MyApplication;
import com.cysania.cola.response.PurchaseItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 离线购物车：未登录用户加入的商品，保存在本机（prefs "offline_cart"），登录后上传到服务器。
 * An item added again for the same ygid raises that line's count instead of adding a line.
 */
public class CartManager {
	private static final String PREFS_NAME = "offline_cart";
	private static final String KEY_ITEMS = "items";
	/**
	 * Created on the first getInstance call. This needs MyApplication.sContext to be set, because
	 * the constructor reads preferences.
	 */
	private static CartManager instance;
	private ArrayList<PurchaseItem> purchaseItems = new ArrayList<PurchaseItem>();

	private CartManager() {
		load();
	}

	public static synchronized CartManager getInstance() {
		if (instance == null) {
			instance = new CartManager();
		}
		return instance;
	}

	/**
	 * Keeps a copy of the entry, so a caller may pass the same item again.
	 */
	public void addItem(PurchaseItem item) {
		// Null items, items without a ygid and items with a count of zero or less are dropped
		// without saving.
		if (item == null || TextUtils.isEmpty(item.ygid) || item.count <= 0) {
			return;
		}
		for (PurchaseItem p : purchaseItems) {
			if (item.ygid.equals(p.ygid)) {
				p.count += item.count;
				save();
				return;
			}
		}
		PurchaseItem p = new PurchaseItem();
		p.setEntry(item.ygid, item.count);
		purchaseItems.add(p);
		save();
	}

	/**
	 * 购物车角标：商品条数
	 */
	public int getCount() {
		return purchaseItems.size();
	}

	public ArrayList<PurchaseItem> getPurchaseItems() {
		// Returns the live list, not a copy. Changes made through it are stored only when a method
		// that calls save runs next.
		return purchaseItems;
	}

	public void remove(int position) {
		if (position >= 0 && position < purchaseItems.size()) {
			purchaseItems.remove(position);
			save();
		}
	}

	public void updateNum(int position, int count) {
		if (position >= 0 && position < purchaseItems.size()) {
			// The count is not checked here, so zero or negative values are stored as given.
			purchaseItems.get(position).count = count;
			save();
		}
	}

	/**
	 * 已上传到服务器：清空本地购物车
	 */
	public void sync() {
		purchaseItems.clear();
		save();
	}

	private SharedPreferences getPreferences() {
		return MyApplication.sContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private void load() {
		String json = getPreferences().getString(KEY_ITEMS, null);
		if (TextUtils.isEmpty(json)) {
			return;
		}
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				PurchaseItem item = new PurchaseItem();
				item.fromJson(array.getString(i));
				// A bad element stops the loop. Items read before it stay in memory, later ones
				// are lost, and the next save overwrites the stored array with what was read.
				purchaseItems.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void save() {
		JSONArray array = new JSONArray();
		try {
			for (PurchaseItem p : purchaseItems) {
				// If buildJson throws, the array keeps the items added before that one, and it is
				// still saved.
				array.put(p.buildJson(p.ygid, p.count));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		getPreferences().edit().putString(KEY_ITEMS, array.toString()).commit();
	}
}
