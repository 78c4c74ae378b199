/*
 * Close control of a confirm dialog; like the cancel button it only cancels the dialog and makes
 * no change to the main screen's state.
 */
package com.pelnolor.activity;

import android.view.View;

import com.pelnolor.ui.view.CustomDialogConfirm;

/**
 * 取消按钮监听器
 */
class DismissConfirmCloseListener implements View.OnClickListener {
	
	final MainActivityNoBar mainActivity;
	
	private final CustomDialogConfirm dialog;

	DismissConfirmCloseListener(MainActivityNoBar mainActivity, CustomDialogConfirm dialog) {
		this.mainActivity = mainActivity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.cancel();
	}
}
