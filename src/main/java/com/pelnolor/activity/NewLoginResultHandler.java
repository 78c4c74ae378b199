/*
 * Receives the login result: arg1 of -1 closes the progress dialog and shows a network-failure
 * toast, and any other value closes the dialog and goes to the main screen.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;

import com.pelnolor.tool.AppUtils;

class NewLoginResultHandler extends Handler{ 
	//登录的回调函数
	final NewLoginActivity loginActivity;
	NewLoginResultHandler(NewLoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}
	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == -1) {
			if (loginActivity.progressDialog.isShowing()) {
				loginActivity.progressDialog.dismiss();
			}
			AppUtils.showToast("登录失败，请检查网络并尝试重新登录！", loginActivity);
		} else {
			if (loginActivity.progressDialog.isShowing()) {
				loginActivity.progressDialog.dismiss();
			}
			loginActivity.navigateToMain();
		}
		super.handleMessage(msg);
	}
}
