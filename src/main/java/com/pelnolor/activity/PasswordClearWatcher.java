/*
 * Shows the password clear control only while the password field has text.
 */
package com.pelnolor.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PasswordClearWatcher implements TextWatcher {
	final ActivityRegisterTwo registerTwoActivity;

	PasswordClearWatcher(ActivityRegisterTwo registerTwoActivity) {
		this.registerTwoActivity = registerTwoActivity;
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
		// Reads passwordEdit rather than s, so the result tracks that field; GONE also frees the
		// control's layout space.
		if (registerTwoActivity.passwordEdit.getText().toString().length() > 0) {
			registerTwoActivity.deleteLayout.setVisibility(View.VISIBLE);
		} else {
			registerTwoActivity.deleteLayout.setVisibility(View.GONE);
		}
	}

}
