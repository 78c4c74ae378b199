/*
 * Reports the password-change result: what 0 closes the progress dialog and shows a failure toast,
 * and what 1 closes it, shows success and finishes the screen; other codes are ignored.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PasswordEditHandler extends Handler {

	final PasswordEditActivity passwordActivity;

	PasswordEditHandler(PasswordEditActivity passwordActivity) {
		this.passwordActivity = passwordActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// isShowing is checked first so a dialog that is already closed is not dismissed
			// again.
			if (passwordActivity.progressDialog.isShowing()) {
				passwordActivity.progressDialog.dismiss();
			}
			Toast.makeText(passwordActivity.getApplicationContext(),
					"密码修改失败，可能网络不稳定！", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			if (passwordActivity.progressDialog.isShowing()) {
				passwordActivity.progressDialog.dismiss();
			}
			Toast.makeText(passwordActivity.getApplicationContext(), "密码修改成功！",
					Toast.LENGTH_SHORT).show();
			passwordActivity.finish();
			break;
		}
	}
}
