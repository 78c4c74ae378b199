package com.pelnolor.ui.view;

import android.view.View;

/**
 * The "登录" button of the login-expired dialog: main opens the login screen.
 */
class LoginConfirmClickListener implements View.OnClickListener {
	final CustomActivityDialog dialog;

	LoginConfirmClickListener(CustomActivityDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.startMainWithAction("tologin");
	}
}
