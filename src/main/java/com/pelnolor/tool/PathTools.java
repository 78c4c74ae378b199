/*
 * Storage path helpers; getBasePath and getRootPath return the same AppConfig value.
 */
package com.pelnolor.tool;

import android.os.Environment;

import com.pelnolor.http.AppConfig;

/**
 * 存储路径; 返回的根路径不带结尾的"/", 调用者拼接"/MCA/...".
 */
public class PathTools {

	/** sd卡根路径. */
	public static String getRootPath() {
		return AppConfig.getSdCardPath();
	}

	public static String getBasePath() {
		return getRootPath();
	}

	/** sd卡已挂载可写. */
	public static boolean isSdCardAvailable() {
		// Only MEDIA_MOUNTED counts, so read-only mounted storage gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
