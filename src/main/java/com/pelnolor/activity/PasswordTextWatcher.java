/*
 * Shows the login password's delete icon while the field has text and hides it when the field is
 * empty; the other two callbacks do nothing.
 */
package com.pelnolor.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 密码输入框改变监听器
 * 
 * 
 */
class PasswordTextWatcher implements TextWatcher {
	
	final NewLoginActivity loginActivity;

	PasswordTextWatcher(NewLoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (loginActivity.passwordEdit.getText().length() > 0) {
			loginActivity.passwordDeleteIcon.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift as
			// text is typed or cleared.
			loginActivity.passwordDeleteIcon.setVisibility(View.INVISIBLE);
		}
	}
}
