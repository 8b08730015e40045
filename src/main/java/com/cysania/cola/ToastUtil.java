/*
 * Shows short toasts inflated from the my_toast layout with the application context, so callers
 * need no activity. Every overload (showToast, showRes, showMessage) ends in show(String), which
 * returns early on null or empty text.
 */
package com.cysania.cola;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short toasts in the app's own look (layout my_toast).
 */
public class ToastUtil {

	private ToastUtil() {
	}

	public static void show(int resId) {
		show(MyApplication.string(resId));
	}

	public static void show(String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		View view = LayoutInflater.from(MyApplication.sContext).inflate(R.layout.my_toast, null);
		((TextView) view.findViewById(R.id.tv_my_toast)).setText(text);
		// A custom layout needs a Toast built with new Toast and setView. This needs
		// MyApplication.sContext to be set already.
		Toast toast = new Toast(MyApplication.sContext);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void showToast(int resId) {
		show(resId);
	}

	public static void showToast(String text) {
		show(text);
	}

	public static void showRes(int resId) {
		show(resId);
	}

	public static void showMessage(int resId) {
		show(resId);
	}

	public static void showMessage(String text) {
		show(text);
	}
}
