/*
 * When the new-password field loses focus, shows a toast if the field is empty or its length is
 * outside 6 to 12 characters. It only warns and blocks nothing.
 */
package com.pelnolor.activity;

import android.view.View;

import com.pelnolor.tool.AppUtils;

class NewPasswordFocusListener implements View.OnFocusChangeListener {
	final PasswordEditActivity activity;
	
	NewPasswordFocusListener(PasswordEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus == false) {
			String newPass = activity.newPasswordEdit.getText().toString();
			if (newPass.equals("")) {
				AppUtils.showToast("请先输入新密码!",
						activity.getApplicationContext());
			} else {
				// Length is counted in chars: "12345" (5) warns, "123456" (6) passes and a
				// 13-character value warns.
				if ((newPass.length() < 6) || (newPass.length() > 12)) {
					AppUtils.showToast("请输入6-12位有效密码!",
							activity.getApplicationContext());
				}
			}
		}
	}
}
