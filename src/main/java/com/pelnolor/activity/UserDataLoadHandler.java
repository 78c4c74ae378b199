/*
 * Finishes loading the user's data. The progress dialog is closed first in every case. Then arg1
 * of -1 sends the user to the login screen, while any other value saves the user and handles the
 * launching intent.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pelnolor.tool.AppUtils;

/**
 * 加载用户数据回调处理器
 */
class UserDataLoadHandler extends Handler {
	
	final MainActivityNoBar mainActivity;

	UserDataLoadHandler(MainActivityNoBar mainActivity) {
		this.mainActivity = mainActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (mainActivity.progressDialog.isShowing()) {
			mainActivity.progressDialog.dismiss();
		}
		if (msg.arg1 == -1) {// 加载用户档案失败，跳转到登录界面
			AppUtils.showToast("加载用户数据失败，请检查网络并重新登录！", mainActivity);
			Intent intent = new Intent(mainActivity,
					NewLoginActivity.class);
			// The login screen is started on top, and the main screen stays underneath it.
			mainActivity.startActivity(intent);
		} else {
			// On success the auto-login's user is saved before the launching intent is handled.
			mainActivity.loginTask.saveUserPrefs(true);
			mainActivity.handleIntent(mainActivity.getIntent());
			AppUtils.showToast("加载用户数据完成！", mainActivity);
		}
		super.handleMessage(msg);
	}
}
