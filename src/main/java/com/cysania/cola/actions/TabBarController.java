/*
 * Builds tab bar styling from a JSON config. loadConfig reads two colours and an image URL, then
 * loadIcon slices a cached sprite file or downloads it, with TabIconDownloadCallback calling
 * splitTabImage once the file arrives. splitTabImage cuts the sprite into ten PNGs and appends
 * their paths to tabIcons. The listener fires at the end of loadConfig, so after a download it
 * receives tabIcons before those paths are added.
 */
package com.cysania.cola.actions;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.cysania.cola.api.FileDownloader;
import com.cysania.cola.constants.AppConstants;
import com.cysania.cola.listener.TabBarListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TabBarController {

	private TabBarListener listener;

	public ArrayList<String> tabIcons = new ArrayList<String>();

	private String backgroundColor;

	private String selectBackgroundColor;

	public void loadConfig(String response) throws JSONException {
		JSONObject jObject = new JSONObject(response);
		// optString yields an empty string for missing keys, so absent colours reach the listener
		// as empty strings.
		backgroundColor = jObject.optString("background_color");
		selectBackgroundColor = jObject.optString("select_background_color");
		String imgUrl = jObject.optString("img_url");

		loadIcon(imgUrl);

		if (listener != null) {
			listener.onTabBarChange(backgroundColor, selectBackgroundColor,
					tabIcons);
		}
	}

	private void loadIcon(String imgUrl) {
		// An empty name, from a URL ending in a slash, falls back to a timestamp. That path is not
		// normally on disk yet, so a download starts.
		String filename = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);

		String filepath = AppConstants.FILES_DIR;
		if (!TextUtils.isEmpty(filename)) {
			filepath += filename;
		} else {
			filepath += System.currentTimeMillis();
		}

		File iconFile = new File(filepath);
		if (iconFile.exists()) {
			splitTabImage(filepath);
		} else {
			FileDownloader.download(imgUrl, filepath,
					new TabIconDownloadCallback(this));
		}
	}

	public void setListener(TabBarListener listener) {
		this.listener = listener;
	}

	final void splitTabImage(String filepath) {
		Bitmap bitmap = BitmapFactory.decodeFile(filepath);
		if (bitmap == null) {
			return;
		}

		// 图片为5列2行拼图，上行为普通状态，下行为选中状态，格间相隔1像素
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int statusBarHeight = 0;
		// Five columns share four 1-pixel gaps. A 504x201 image gives stepW (504-4)/5 = 100 and
		// stepY (201-0-1)/2 = 100, so cells start at x 0, 101, 202, 303 and 404.
		int stepW = (width - 4) / 5;
		int stepY = (height - statusBarHeight - 1) / 2;

		// Indices 0-4 take the top row as tab_bg0..tab_bg4, and 5-9 start at y = stepY + 1 as
		// tab_bg_select0..4. tabIcons therefore lists the normal icons first, then the selected
		// ones.
		for (int i = 0; i < 10; i++) {
			int x = 0;
			int y = 0;
			StringBuilder builder = new StringBuilder("tab_bg");

			if (i < 5) {
				builder.append(i);
				x = i * (stepW + 1);
			} else {
				builder.append("_select");
				builder.append(i - 5);
				y = stepY + 1;
				x = (i - 5) * (stepW + 1);
			}
			builder.append(".png");

			Bitmap imgBitmap = Bitmap.createBitmap(bitmap, x, y, stepW, stepY,
					null, false);
			String saveFile = saveBitmap(imgBitmap, builder.toString());
			if (!TextUtils.isEmpty(saveFile)) {
				tabIcons.add(saveFile);
			}

			// Each slice is recycled after saving, and the sprite after the loop, to free bitmap
			// memory.
			imgBitmap.recycle();
		}

		bitmap.recycle();
	}

	private String saveBitmap(Bitmap bitmap, String filename) {
		String filepath = AppConstants.FILES_DIR;
		if (!TextUtils.isEmpty(filename)) {
			filepath += filename;
		} else {
			filepath += System.currentTimeMillis();
		}
		File tabIconFile = new File(filepath);
		// Deletes any earlier file so each run rewrites the icon from the new sprite.
		if (tabIconFile.exists()) {
			tabIconFile.delete();
		}
		try {
			tabIconFile.createNewFile();
			FileOutputStream fOut = new FileOutputStream(tabIconFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns the path whether or not the write succeeded. The path is never empty, so
		// splitTabImage adds every slice.
		return filepath;
	}

}
