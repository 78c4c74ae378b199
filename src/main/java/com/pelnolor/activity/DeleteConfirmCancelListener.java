/*
 * A click listener that calls cancel on the CustomDialogConfirm given to its constructor. Nothing
 * else happens on the click, so no delete is carried out.
 */
package com.pelnolor.activity;

import android.view.View;

import com.pelnolor.ui.view.CustomDialogConfirm;

/**
 * Closes the delete confirmation without deleting anything.
 */
class DeleteConfirmCancelListener implements View.OnClickListener{
	
	final DeleteItemLongClickListener outer;

	private final CustomDialogConfirm dialog;
	
	DeleteConfirmCancelListener(DeleteItemLongClickListener outer, CustomDialogConfirm dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}

}
