/*
 * Forwards any click on this dialog's content view to the owning dialog, which starts the main
 * screen with the "usercheck" action.
 */
package com.pelnolor.ui.view;

import android.view.View;

/**
 * 
 * @Description
 * 此弹出框内容View的事件监听类
 */
class ActivityDialogClickListener implements View.OnClickListener {
	final CustomActivityDialog dialog;
	ActivityDialogClickListener(CustomActivityDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.startMainWithAction("usercheck");
	}
}
