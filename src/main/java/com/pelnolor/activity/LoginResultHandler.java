/*
 * Handles the login outcome for the second register screen: arg1 -1 means failure and shows a
 * network toast, and any other value enters the main screen.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;

import com.pelnolor.tool.AppUtils;

import org.json.JSONArray;

class LoginResultHandler extends Handler {
	final ActivityRegisterTwo registerTwoActivity;

	LoginResultHandler(ActivityRegisterTwo registerTwoActivity) {
		this.registerTwoActivity = registerTwoActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only the failure path dismisses the progress dialog; the success path does not touch it
		// here.
		if (msg.arg1 == -1) {// 失败
			if (registerTwoActivity.progressDialog.isShowing()) {
				registerTwoActivity.progressDialog.dismiss();
			}
			AppUtils.showToast("登录失败，请检查网络并尝试重新登录！", registerTwoActivity);
		} else {// 成功
			if (msg.obj != null) {
				JSONArray jArray = (JSONArray) msg.obj;
			}
			registerTwoActivity.enterMain();
		}
		super.handleMessage(msg);
	}

}
