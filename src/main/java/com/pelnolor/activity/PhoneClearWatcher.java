/*
 * Shows the phone field's delete button only while that field holds text, checking after each
 * edit.
 */
package com.pelnolor.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PhoneClearWatcher implements TextWatcher {
	final ActivityRegister registerActivity;

	PhoneClearWatcher(ActivityRegister registerActivity) {
		this.registerActivity = registerActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads phoneEdit directly rather than s; an empty field, for example after the last digit
		// is deleted, hides the button with GONE so it takes no space.
		if (registerActivity.phoneEdit.getText().toString().length() > 0) {
			registerActivity.deleteButton.setVisibility(View.VISIBLE);
		} else {
			registerActivity.deleteButton.setVisibility(View.GONE);
		}
	}

}
