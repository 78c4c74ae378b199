/*
 * When the field loses focus, encodes the typed old password with AppUtils.encodePassword and
 * compares it with the password in PrefsManager. It shows a toast if the field is empty or the two
 * values differ.
 */
package com.pelnolor.activity;

import android.view.View;

import com.pelnolor.db.PrefsManager;
import com.pelnolor.tool.AppUtils;

class OldPasswordFocusListener implements View.OnFocusChangeListener {
   
	final PasswordEditActivity activity;
	
	OldPasswordFocusListener(PasswordEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus == false) {
			String oldPass = activity.oldPasswordEdit.getText().toString();
			String oldPassEncrypt = AppUtils.encodePassword(oldPass);
			String userOldPass = PrefsManager.getInstance(activity.getApplicationContext()).getPassword();
			// If either the encoded value or the stored password is null, no check runs and no
			// toast appears, even for an empty field. ModifyPasswordThread replaces the stored
			// value after a successful change, so later comparisons use the new password.
			if (oldPassEncrypt != null && userOldPass != null) {
				if (oldPass.equals("")) {
					AppUtils.showToast("请先输入原始密码!",activity.getApplicationContext());
				} else if (!oldPassEncrypt.equals(userOldPass)) {
					AppUtils.showToast("输入的原始密码不正确!",
							activity.getApplicationContext());
				}
			}
		}
	}
}
