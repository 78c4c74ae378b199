/*
 * Worker-thread body for LoginManager.loginAsync: it runs the blocking login and posts the outcome
 * to the manager's handler.
 */
package com.pelnolor.activity;

import android.os.Message;

class LoginTask implements Runnable {
	final LoginManager owner;
	private final String account;
	private final String password;

	LoginTask(LoginManager manager,String account,String password) {
		this.owner = manager;
		this.account=account;
		this.password=password;
	}

	@Override
	public void run() {
		
		String msg=owner.requestLogin(this.account, this.password);
		
		Message alert = owner.handler.obtainMessage();
		// Null from requestLogin means success, sent with arg1 1. Any text is a failure, which
		// also clears the stored login data and sends the text in obj with arg1 0.
		if (msg==null) {
			alert.arg1 = 1;
		} else {
			owner.settings.clearLogin();
			alert.obj = msg;
			alert.arg1 = 0;
		}
		owner.handler.sendMessage(alert);
	}
}
