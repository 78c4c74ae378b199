/*
 * Resets WellCome's pendingLogin flag to false whenever the attached dialog is dismissed, by any
 * means.
 */
package com.pelnolor.activity;

import android.content.DialogInterface;

class OnDialogDismissListener implements DialogInterface.OnDismissListener {
	final WellCome welcome;

	OnDialogDismissListener(WellCome activity) {
		this.welcome = activity;

	}

	@SuppressWarnings("deprecation")
	public void onDismiss(DialogInterface dialog) {
			welcome.pendingLogin = false;
	}
}
