/*
 * Shows the form item's clear button after every text change, including a change that leaves the
 * field empty; the other two callbacks are left empty.
 */
package com.pelnolor.ui.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

class FormItemTextWatcher implements TextWatcher {
	final CustomFormItemEditDel del;
	FormItemTextWatcher(CustomFormItemEditDel del) {
		this.del = del;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		this.del.clearButton.setVisibility(ImageView.VISIBLE);
	}
}
