/*
 * When the account field gains focus, opens its suggestion dropdown and tags the dropdown icon
 * "v", the marker the toggle listener and the text watcher use to track the list as open.
 */
package com.pelnolor.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * 账户输入框焦点改变监听器
 */
class AccountFocusChangeListener implements View.OnFocusChangeListener {
	
	final NewLoginActivity loginActivity;

	AccountFocusChangeListener(NewLoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}
	
	@Override
	public void onFocusChange(View v,
			boolean hasFocus) {
		// The cast assumes this listener is only set on an AutoCompleteTextView.
		AutoCompleteTextView view = (AutoCompleteTextView) v;
		if (hasFocus) {
			view.showDropDown();
			loginActivity.usernameDropdownIcon.setTag("v");
		}
	}
}
