/*
 * Shows the old-password clear button only while that field has text, reading the field directly
 * on each change rather than the edited text that is passed in.
 */
package com.pelnolor.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

/**
 * 旧密码输入框改变监听器
 * 
 */
class PasswordEditTextWatcher implements TextWatcher {
	
	final PasswordEditActivity passwordActivity;

	PasswordEditTextWatcher(PasswordEditActivity passwordActivity) {
		this.passwordActivity = passwordActivity;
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
		// The exact comparison with "" means text made only of spaces still counts as input and
		// shows the button.
		if (passwordActivity.oldPasswordEdit.getText().toString().equals("")) {
			passwordActivity.oldPasswordClear.setVisibility(View.GONE);
		} else {
			passwordActivity.oldPasswordClear.setVisibility(View.VISIBLE);
		}
	}
}
