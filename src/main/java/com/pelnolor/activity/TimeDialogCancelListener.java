/*
 * Cancel-button listener tied to one CustomDialogTime instance; a click cancels exactly that
 * dialog, so each dialog needs its own listener.
 */
package com.pelnolor.activity;

import android.view.View;

import com.pelnolor.ui.view.CustomDialogTime;

/**
 * Closes the dialog without applying any selection.
 */
class TimeDialogCancelListener implements View.OnClickListener {
	final PersonMessageActivity activity;
	
	private final CustomDialogTime dialog;

	TimeDialogCancelListener(PersonMessageActivity activity, CustomDialogTime dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
