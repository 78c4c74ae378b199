/*
 * Handler for LoginManager that passes the failure text in obj to the manager's login callback
 * when arg1 is 0.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;

class LoginHandler extends Handler {
	final LoginManager owner;

	LoginHandler(LoginManager activity) {
		this.owner = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// A success message, with arg1 set to 1, triggers no callback here.
		if (msg.arg1 == 0) {
			// 认证失败
			owner.loginCallback.onLoginFailed(msg.obj.toString());
		}
		super.handleMessage(msg);
	}

}
