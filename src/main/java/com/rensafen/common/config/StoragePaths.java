/*
 * Shared path constants: two folder names and an image cache path under external storage. AppUtils
 * uses USERS_FOLDER as its SharedPreferences file name.
 */
package com.rensafen.common.config;

import android.annotation.SuppressLint;
import android.os.Environment;

@SuppressLint("SdCardPath")
public class StoragePaths {

    /**
     * 存放用户信息
     */
    public static final String USERS_FOLDER = "Users";

    /**
     * 存放配置文件
     */
    public static final String CONFIG_FOLDER = "config";

    /**
     * Built once when the class is first loaded, so later storage changes are not reflected.
     */
    public static final String IMAGE_CACHE_DIR = Environment.getExternalStorageDirectory().getPath() + "/Indiana/cache/images";
}
