/*
 * Keeps the login screen's account-field icons in step with its text: the delete icon shows only
 * while there is text, and the dropdown icon's tag is reset to match whether the suggestion popup
 * is showing.
 */
package com.pelnolor.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

/**
 * 账户输入框改变监听器
 * 
 * 
 */
class AccountTextWatcher implements TextWatcher {
	
	final NewLoginActivity loginActivity;

	AccountTextWatcher(NewLoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		Log.i("TAG", "");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads the field itself rather than s; with empty text the dropdown tag is left as it
		// was.
		if (loginActivity.usernameEdit.getText().length() > 0) {
			loginActivity.usernameDeleteIcon.setVisibility(View.VISIBLE);
			if (loginActivity.usernameEdit.isPopupShowing()) {
				loginActivity.usernameDropdownIcon.setTag("v");
			} else {
				loginActivity.usernameDropdownIcon.setTag(null);
			}
		} else {
			loginActivity.usernameDeleteIcon.setVisibility(View.INVISIBLE);
		}
	}
}
