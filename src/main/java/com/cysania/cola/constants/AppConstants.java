package com.cysania.cola.constants;

import android.os.Environment;

import java.io.File;

/**
 * Storage folders of the app under external storage. Both end with a separator, so file names
 * can be appended directly.
 */
public class AppConstants {
	/**
	 * 图片（启动图、头像、上传图片）
	 */
	public static final String IMAGES_DIR = Environment.getExternalStorageDirectory()
			+ File.separator + "cola" + File.separator + "images" + File.separator;
	/**
	 * 文件（底部菜单图标）
	 */
	public static final String FILES_DIR = Environment.getExternalStorageDirectory()
			+ File.separator + "cola" + File.separator + "files" + File.separator;
}
