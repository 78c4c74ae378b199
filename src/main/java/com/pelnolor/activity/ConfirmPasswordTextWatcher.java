/*
 * Shows the confirm-password clear control only while the confirm field holds text, and hides it
 * with GONE when the field is empty.
 */
package com.pelnolor.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

class ConfirmPasswordTextWatcher implements TextWatcher {

	final PasswordEditActivity activity;
	
	ConfirmPasswordTextWatcher(PasswordEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.i("TAG", "");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// The check runs after every edit, so clearing the field by any means hides the control
		// again. The text is read from the activity's field, not from the Editable argument.
		if (activity.confirmPasswordEdit.getText().toString().equals("")) {
			activity.confirmPasswordClear.setVisibility(View.GONE);
		} else {
			activity.confirmPasswordClear.setVisibility(View.VISIBLE);
		}
	}
}
