/*
 * Decides where the launch screen goes next. start2 reads the Users preferences: a first launch
 * posts GUIDE_MSG after two seconds. Otherwise it checks a saved uid/sid session if both are
 * present and requests the wallpaper in either case. SplashCallback and ImageDownloadTask then
 * open the wallpaper screen or post MAIN_MSG, and SplashHandler turns each message into navigateTo
 * plus finishing the activity. start2 must set activity before any of these callbacks run.
 */
package com.cysania.cola.actions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import com.cysania.cola.R;
import com.cysania.cola.bean.ImageBean;
import com.cysania.cola.constants.ApiUrls;
import com.cysania.cola.constants.AppConstants;
import com.cysania.cola.image.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SplashController {

	static final int GUIDE_MSG = 1001;

	static final int MAIN_MSG = 1003;

	Activity activity;

	/**
	 * Defaults to splash.jpg, but ImageDownloadTask replaces it with the URL's file name before
	 * downloadBitmap writes to it.
	 */
	String splashImagePath = AppConstants.IMAGES_DIR + "splash.jpg";

	@SuppressLint("HandlerLeak")
	Handler handler = new SplashHandler(this);

	private void requestSplash() {
		HttpUtils.get(ApiUrls.wallpaperUrl, null, 0, new SplashCallback(this));
	}

	void handleSplashImage(ImageBean bean) {
		final String wallpaperImg = bean.img;
		if (!TextUtils.isEmpty(wallpaperImg)) {
			new Thread(new ImageDownloadTask(this, wallpaperImg, bean))
					.start();
		} else {
			handler.sendEmptyMessage(MAIN_MSG);
		}
	}

	/**
	 * 根据URL下载图片并保存到 splashImagePath，失败时返回 null
	 */
	Bitmap downloadBitmap(String urlString) {
		Bitmap btimap = null;
		try {
			// decodeStream returns null for unreadable data. The later compress call on that null
			// then throws, and the outer catch turns it into a null result.
			URL url = new URL(urlString);
			InputStream is = url.openStream();
			btimap = BitmapFactory.decodeStream(is);
			is.close();

			File dir = new File(AppConstants.IMAGES_DIR);
			// Creates the image directory on first use so the file write has somewhere to go.
			if (!dir.exists()) {
				dir.mkdirs();
			}

			File file = new File(splashImagePath);
			// 保存图片
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(file);
				btimap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			btimap = null;
		} catch (OutOfMemoryError error) {
			btimap = null;
		}
		return btimap;
	}

	private void loginWithSession(String uid, String sid) {
		HttpUtils.checkSession(uid, sid, new LoginListener(this));
	}

	public void start2(Activity activity) {
		this.activity = activity;
		SharedPreferences sharedPreferences = activity.getSharedPreferences(
				"Users", Context.MODE_PRIVATE);
		boolean isFirst = sharedPreferences.getBoolean("isFirst", true);

		String uid = sharedPreferences.getString("uid", null);
		String sid = sharedPreferences.getString("sid", null);

		// isFirst defaults to true, so a missing preference counts as a first launch.
		if (isFirst) {
			handler.sendEmptyMessageDelayed(GUIDE_MSG, 2000);
		} else if (uid != null && uid.length() > 0 && sid != null
				&& sid.length() > 0) {// 已经登录过了
			loginWithSession(uid, sid);
			requestSplash();
		} else {
			requestSplash();
		}
	}

	void navigateTo(Class<?> nextClass) {
		Intent intent = new Intent(activity, nextClass);
		// CLEAR_TOP removes any activities above an existing instance of the target from the back
		// stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);

		activity.overridePendingTransition(R.anim.out_alpha, R.anim.enter_alpha);
	}

}
