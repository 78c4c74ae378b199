/*
 * Closes the given confirmation dialog when clicked. FamilyDisbandClickListener puts it on the OK
 * button of the notice saying the family still has possessions.
 */
package com.pelnolor.activity;

import android.view.View;

import com.pelnolor.ui.view.CustomDialogConfirm;

class DialogDismissListener implements View.OnClickListener {

	final FamilyDisbandClickListener owner;
	private final CustomDialogConfirm builder;
	
	DialogDismissListener(FamilyDisbandClickListener familyDisbandClickListener, CustomDialogConfirm builder)
	{
		this.owner = familyDisbandClickListener;
		this.builder = builder;
	}

	public void onClick(View v) {
		builder.cancel();
	}
}
