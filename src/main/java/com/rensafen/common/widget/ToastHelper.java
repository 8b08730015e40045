/*
 * Shows a short toast, centred on screen, whose view is the my_toast layout with msg in its
 * tv_my_toast text. The layout is inflated from the given context, while the Toast itself is built
 * on the application context.
 */
package com.rensafen.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rensafen.common.R;

/**
 * 自定义样式的提示
 */
public class ToastHelper {

	public static void show(Context context, String msg) {
		View view = LayoutInflater.from(context).inflate(R.layout.my_toast, null);
		TextView text = (TextView) view.findViewById(R.id.tv_my_toast);
		text.setText(msg);
		Toast toast = new Toast(context.getApplicationContext());
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
