/*
 * Toggles the new-password clear control after each edit. The control is visible while the field
 * has text and GONE when the field is empty.
 */
package com.pelnolor.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

class NewPasswordTextWatcher implements TextWatcher {
 
	final PasswordEditActivity activity;
	
	NewPasswordTextWatcher(PasswordEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Logs an empty message under tag "TAG" on every change. The control's visibility depends
		// only on afterTextChanged.
		Log.i("TAG", "");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (activity.newPasswordEdit.getText().toString().equals("")) {
			activity.newPasswordClear.setVisibility(View.GONE);
		} else {
			activity.newPasswordClear.setVisibility(View.VISIBLE);
		}
	}
}
