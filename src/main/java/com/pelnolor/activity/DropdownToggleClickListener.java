/*
 * Toggles the account dropdown by its icon's tag: a non-null tag means the list is open, so a
 * click only clears the tag; otherwise the list is shown and tagged "v".
 */
package com.pelnolor.activity;

import android.view.View;

/**
 * 账号下拉按钮监听器
 * 
 */
class DropdownToggleClickListener implements View.OnClickListener {

	final NewLoginActivity loginActivity;

	DropdownToggleClickListener(NewLoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onClick(View v) {
		if (loginActivity.usernameDropdownIcon.getTag() != null) {
			loginActivity.usernameDropdownIcon.setTag(null);
		} else {
			loginActivity.usernameEdit.showDropDown();
			loginActivity.usernameDropdownIcon.setTag("v");
		}
	}
}
