/*
 * Handles three broadcast actions: a connectivity change only toasts when no connected network
 * remains, while the two custom actions each open a dialog activity. FLAG_ACTIVITY_NEW_TASK is set
 * because a receiver's Context is not an Activity, and starting an activity from it needs a new
 * task.
 */
package com.pelnolor.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.pelnolor.ui.view.CustomActivityDialog;
import com.seltatra.AppUpdate.DialogAppUpdate;

/**
 * 首页注册的广播接收器: 网络断开时提示; "com.pelnolor.check"(登录失效)打开重新登录对话框;
 * "com.pelnolor.appupdate"(有新版本)打开升级对话框, 带上extra appinfo.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			if (!NetworkUtil.isNetworkAvailable(context)) {
				AppUtils.showToast("网络连接已断开，请检查网络设置", context);
			}
		} else if ("com.pelnolor.check".equals(action)) {
			Intent it = new Intent(context, CustomActivityDialog.class);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);
		} else if ("com.pelnolor.appupdate".equals(action)) {
			Intent it = new Intent(context, DialogAppUpdate.class);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The appinfo string is forwarded as received and may be null if the sender left it
			// out.
			it.putExtra("appinfo", intent.getStringExtra("appinfo"));
			it.putExtra("viewtype", 1);
			context.startActivity(it);
		}
	}
}
