/*
 * Tracks connectivity changes in the static Person.isConnect flag. When a connection appears and
 * the current person is not online, it tries to restore the session using the uid and sid saved in
 * the "Users" preferences.
 */
package com.cysania.cola.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.cysania.cola.bean.Person;
import com.cysania.cola.image.HttpUtils;

public class ConnectionChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!isNetworkAvailable(context)) {
			Person.isConnect = false;
		} else {
			Person.isConnect = true;
			// The session check runs only if both ids were saved; if either is missing or empty,
			// nothing is sent.
			if (!Person.getCurPerson().isOnline()) {
				SharedPreferences settings = context.getSharedPreferences(
						"Users", Context.MODE_PRIVATE);
				String uid = settings.getString("uid", null);
				String sid = settings.getString("sid", null);
				if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(sid)) {
					HttpUtils.checkSession(uid, sid, null);
				}
			}
		}
	}

	/**
	 * 检查当前网络是否可用
	 */
	public boolean isNetworkAvailable(Context context) {

		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取网络连接管理的对象
		NetworkInfo[] info = connectivity.getAllNetworkInfo();
		// Returns true as soon as any network reports CONNECTED. A null array or no connected
		// network gives false.
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				if (info[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}

		return false;
	}

}
