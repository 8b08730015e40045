/*
 * Builds two directory paths on external storage once, when the class loads; each path ends with a
 * separator, such as cola/cache/images/ and cola/photos/, so file names can be appended.
 */
package com.cysania.cola;

import android.os.Environment;

import java.io.File;

public class StoragePaths {
	/**
	 * 图片的缓存,缓存的图片
	 */
	public static final String IMAGE_CACHE_DIR;
	public static final String PHOTO_DIR;

	static {
		IMAGE_CACHE_DIR = Environment.getExternalStorageDirectory()
				+ File.separator + "cola" + File.separator + "cache"
				+ File.separator + "images" + File.separator;

		PHOTO_DIR = Environment.getExternalStorageDirectory() + File.separator
				+ "cola" + File.separator + "photos" + File.separator;
	}
}
