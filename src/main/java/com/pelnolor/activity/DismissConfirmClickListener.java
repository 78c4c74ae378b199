/*
 * Cancel button of a confirm dialog: it cancels the given dialog and does nothing else, so the
 * main screen's state is left as it was.
 */
package com.pelnolor.activity;

import android.view.View;

import com.pelnolor.ui.view.CustomDialogConfirm;

/**
 * 取消按钮监听器
 */
class DismissConfirmClickListener implements View.OnClickListener {

	final MainActivityNoBar mainActivity;
	
	private final CustomDialogConfirm dialog;

	DismissConfirmClickListener(MainActivityNoBar mainActivity, CustomDialogConfirm dialog) {
		this.mainActivity = mainActivity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.cancel();
	}
}
