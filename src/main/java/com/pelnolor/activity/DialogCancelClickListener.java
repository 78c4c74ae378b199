/*
 * Closes the given confirmation dialog when the attached view is clicked; the activity is stored,
 * but onClick uses only the dialog.
 */
package com.pelnolor.activity;

import android.view.View;

import com.pelnolor.ui.view.CustomDialogConfirm;

class DialogCancelClickListener implements View.OnClickListener {

	final FamilyDetailActivity activity;
	private final CustomDialogConfirm dialog;

	DialogCancelClickListener(FamilyDetailActivity activity, CustomDialogConfirm dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}

}
