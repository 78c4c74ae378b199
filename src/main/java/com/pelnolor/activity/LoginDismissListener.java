/*
 * When the login screen's dialog is dismissed, marks its download job as submitted, the same flag
 * the back-key cancel sets.
 */
package com.pelnolor.activity;

import android.content.DialogInterface;

class LoginDismissListener implements DialogInterface.OnDismissListener {

	final NewLoginActivity loginActivity;

	LoginDismissListener(NewLoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		loginActivity.downloadDatas.setSubmitted(true);
	}
}
