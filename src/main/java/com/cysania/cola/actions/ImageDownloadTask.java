/*
 * Shows a splash wallpaper from a worker thread. It derives a file name from the image URL, reuses
 * a cached copy under IMAGES_DIR or downloads one through SplashController.downloadBitmap. It then
 * opens ActivityActivity with the image path and the ImageBean's name, url, type and id, and
 * finishes the splash activity. When the name is empty or the download yields no bitmap, it posts
 * MAIN_MSG to the splash handler instead.
 */
package com.cysania.cola.actions;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.cysania.cola.R;
import com.cysania.cola.activity.ActivityActivity;
import com.cysania.cola.bean.ImageBean;
import com.cysania.cola.constants.AppConstants;

import java.io.File;

class ImageDownloadTask implements Runnable {

	final SplashController splash;

	private final String imageUrl;
	private final ImageBean bean;

	ImageDownloadTask(SplashController splash, String wallpaperImg,
			ImageBean imageBean) {
		this.splash = splash;
		this.imageUrl = wallpaperImg;
		this.bean = imageBean;
	}

	@Override
	public void run() {
		// Takes the text after the last slash, so ".../img/b.jpg" gives "b.jpg". A URL ending in a
		// slash gives an empty name, and one with no slash gives the whole string.
		final String imageName = imageUrl.substring(imageUrl
				.lastIndexOf("/") + 1);
		if (!TextUtils.isEmpty(imageName)) {
			// Overwrites the controller's shared path, so downloadBitmap saves to this same file
			// name and a later launch finds it cached.
			splash.splashImagePath = AppConstants.IMAGES_DIR
					+ imageName;
			File imageFile = new File(splash.splashImagePath);
			if (imageFile.exists()) {
				Intent intent = new Intent(splash.activity,
						ActivityActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("name", bean.name);
				bundle.putString("img", splash.splashImagePath);
				bundle.putString("url",
						bean.url);
				bundle.putString("type", bean.type);
				bundle.putString("id", bean.id);

				intent.putExtras(bundle);
				splash.activity.startActivity(intent);
				splash.activity.overridePendingTransition(
						R.anim.out_alpha, R.anim.enter_alpha);
				splash.activity.finish();
			} else {
				// 从网上下载图片
				Bitmap bitmap = splash.downloadBitmap(imageUrl);
				// downloadBitmap returns null on any failure, and that case goes to the main
				// screen with no delay.
				if (bitmap == null) {
					splash.handler.sendEmptyMessage(SplashController.MAIN_MSG);
				} else {
					Intent intent = new Intent(splash.activity,
							ActivityActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("name", bean.name);
					bundle.putString("img", splash.splashImagePath);
					bundle.putString("url",
							bean.url);
					bundle.putString("type", bean.type);
					bundle.putString("id", bean.id);

					intent.putExtras(bundle);
					splash.activity.startActivity(intent);
					splash.activity.overridePendingTransition(
							R.anim.out_alpha, R.anim.enter_alpha);
					splash.activity.finish();
				}
			}
		} else {
			// An image url without a file name goes to the main screen at once.
			splash.handler.sendEmptyMessage(SplashController.MAIN_MSG);
		}
	}

}
