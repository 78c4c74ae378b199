/*
 * Reacts to the server's answer for the second register screen by msg.arg1. On success, a
 * registration ("R") keeps the dialog open, relabels it, and logs in on a new thread through
 * RegisterTwoLoginRunnable. A successful password reset instead stores the new password and
 * returns to the login screen. Failure shows the server's text.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pelnolor.tool.AppUtils;

class RegisterTwoHandler extends Handler {
	final ActivityRegisterTwo registerTwoActivity;

	RegisterTwoHandler(ActivityRegisterTwo registerTwoActivity) {
		this.registerTwoActivity = registerTwoActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == 1) {// 成功后
			if (registerTwoActivity.action.equals("R")) {
				registerTwoActivity.progressDialog.setMessage("正在登录");
				// The runnable reaches the activity through this handler's registerTwoActivity
				// field.
				new Thread(new RegisterTwoLoginRunnable(this)).start();
			} else {
				if (registerTwoActivity.progressDialog.isShowing()) {
					registerTwoActivity.progressDialog.dismiss();
				}
				registerTwoActivity.updatePassword();
				AppUtils.showToast("重置密码成功！", registerTwoActivity);
				// 回到登陆页
				Intent intent = new Intent(registerTwoActivity,
						NewLoginActivity.class);
				// With CLEAR_TOP, an existing login activity in the task is brought forward and
				// the screens above it are finished.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				registerTwoActivity.startActivity(intent);
			}
		} else if (msg.arg1 == 0) {// 失败后
			if (registerTwoActivity.progressDialog.isShowing()) {
				registerTwoActivity.progressDialog.dismiss();
			}
			// Failure messages must carry a non-null obj, which is shown as the toast text.
			AppUtils.showToast(msg.obj.toString(), registerTwoActivity);
		}
		super.handleMessage(msg);
	}

}
