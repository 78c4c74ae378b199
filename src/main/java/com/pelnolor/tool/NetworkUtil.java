/*
 * Answers whether an active network is currently connected; isConnected is the same check under
 * another name.
 */
package com.pelnolor.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态.
 */
public class NetworkUtil {

	/** 当前有可用且已连接的网络. */
	public static boolean isNetworkAvailable(Context context) {
		// Any exception, such as a missing service, is reported as no network.
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}
}
