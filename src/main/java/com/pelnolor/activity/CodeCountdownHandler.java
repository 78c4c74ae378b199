/*
 * Updates the register screen from countdown ticks and verification-code results, choosing by
 * msg.arg1. 0 re-enables the code button, 1 to 60 shows the seconds left, 100 reports a returned
 * code and 101 a failed one.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class CodeCountdownHandler extends Handler {
	final ActivityRegister registerActivity;

	CodeCountdownHandler(ActivityRegister registerActivity) {
		this.registerActivity = registerActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == 0) {
			registerActivity.yzmUpText.setVisibility(View.VISIBLE);
			registerActivity.yzmButtonLayout.setClickable(true);

		} else if (msg.arg1 > 0 && msg.arg1 <= 60) {
			// For arg1 45 the text reads "45 已发送".
			registerActivity.yzmDownText.setText(msg.arg1+" 已发送");
		} else if (msg.arg1 == 100) {// 验证码返回
			if (msg.obj != null) {
				Toast.makeText(registerActivity, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				System.out.println("获取验证码：" + msg.obj.toString());
			} else {
				Toast.makeText(registerActivity, "获取验证码失败，请重新尝试！",
						Toast.LENGTH_SHORT).show();
			}
			registerActivity.phoneEdit.setTag(registerActivity.phoneNum);
			// Setting isRegistered makes CountdownRunnable stop at its next check and post its
			// final 0.
			registerActivity.isRegistered = true;
		} else if (msg.arg1 == 101) {// 验证码返回失败
			// Records the phone number the request was made for, as the 100 branch also does.
			registerActivity.phoneEdit.setTag(registerActivity.phoneNum);
		}

		super.handleMessage(msg);
	}

}
