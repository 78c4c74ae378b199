/*
 * Click listener that closes the CustomDialogConfirm it was built with by calling cancel. The
 * family list activity is kept only as its owner.
 */
package com.pelnolor.activity;

import android.view.View;

import com.pelnolor.ui.view.CustomDialogConfirm;

class DialogCancelListener implements View.OnClickListener {

	final FamilyListActivity owner;
	private final CustomDialogConfirm builder;
	
	DialogCancelListener(FamilyListActivity familyListActivity, CustomDialogConfirm builder)	{
		super();
		owner = familyListActivity;
		this.builder = builder;
	}

	public void onClick(View v) {
		builder.cancel();
	}
}
