/*
 * Keeps process-wide statics that onCreate fills: the application context and resources, the
 * screen size, and a private preferences file named "config". The static helpers string,
 * getPreferences, get, set and popFailMessage all read those statics, so none of them works before
 * onCreate has run, when sContext and sResource are still null. The screen size starts from the
 * resource metrics and is overwritten each time saveDisplaySize is called with an activity.
 */
package com.cysania.cola;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.cysania.cola.response.PageResult;

/**
 * Base of the application: keeps the app context, its resources, the screen size and the
 * app preferences ("config") in statics for every screen and helper.
 */
public class BaseApplication extends Application {
	public static Context sContext;
	public static Resources sResource;
	/**
	 * Zero until onCreate. After that it holds the size last stored by onCreate or
	 * saveDisplaySize.
	 */
	private static int sDisplayWidth = 0;
	private static int sDisplayHeight = 0;
	private static final String PREFERENCES_NAME = "config";

	@Override
	public void onCreate() {
		super.onCreate();
		sContext = getApplicationContext();
		sResource = getResources();
		// Until a screen saves its own size the resources' metrics are used.
		DisplayMetrics dm = sResource.getDisplayMetrics();
		sDisplayWidth = dm.widthPixels;
		sDisplayHeight = dm.heightPixels;
	}

	public static String string(int resId) {
		return sResource.getString(resId);
	}

	public static int getDisplayWidth() {
		return sDisplayWidth;
	}

	public static int getDisplayHeight() {
		return sDisplayHeight;
	}

	/**
	 * Stores the screen size in pixels as the given activity's display reports it.
	 */
	public static void saveDisplaySize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		sDisplayWidth = dm.widthPixels;
		sDisplayHeight = dm.heightPixels;
	}

	public static SharedPreferences getPreferences() {
		return sContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Returns the stored long boxed as a Long, or defValue when the key is missing.
	 */
	public static Long get(String key, long defValue) {
		return getPreferences().getLong(key, defValue);
	}

	public static String get(String key, String defValue) {
		return getPreferences().getString(key, defValue);
	}

	/**
	 * The value must not be null: putLong takes a primitive, so a null Long throws
	 * NullPointerException on unboxing. commit writes on the calling thread before returning.
	 */
	public static void set(String key, Long value) {
		getPreferences().edit().putLong(key, value).commit();
	}

	public static void set(String key, String value) {
		getPreferences().edit().putString(key, value).commit();
	}

	/**
	 * Toasts the failure text of a result, if it has one.
	 */
	public static void popFailMessage(PageResult result) {
		// Each link is checked in turn, so a null result, a missing status or an empty errorDesc
		// shows nothing.
		if (result != null && result.status != null && !TextUtils.isEmpty(result.status.errorDesc)) {
			ToastUtil.show(result.status.errorDesc);
		}
	}
}
