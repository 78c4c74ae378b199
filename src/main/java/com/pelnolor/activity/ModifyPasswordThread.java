/*
 * Sends a password change to the server with command "ModifyLoginPwd". On success it stores the
 * activity's encoded new password locally, and the outcome reaches PasswordEditActivity's
 * resultHandler.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.AppDataDao;
import com.pelnolor.db.OpResult;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.http.RequestHsd;

class ModifyPasswordThread extends Thread {
	final PasswordEditActivity activity;
	private final String userId;
	
	ModifyPasswordThread(PasswordEditActivity activity,String userId) {
		this.activity = activity;
		this.userId = userId;
		
	}

	@Override
	public void run() {

		// The server call uses the userId passed to the constructor, while the database update
		// below uses activity.userId. activity.encodedNewPassword is read only after the reply, so
		// it must be set before the thread starts.
		OpResult result = new RequestHsd().sendCommand(userId, "ModifyLoginPwd", "short", "");
		System.out.println("isSuccess:" + result.getSuccess());
		System.out.println("结果getMCValue：" + result.getMessage());
		System.out.println("结果getMCMsg：" + result.getData());

		// The stored password in PrefsManager is updated on server success even when the database
		// update fails. The handler gets 1 with the result only if both succeed, otherwise 0.
		if (result.getSuccess()) {
			boolean flag = AppDataDao.updateUserPassword(activity.userId,activity.encodedNewPassword);
			PrefsManager.getInstance(activity.getApplicationContext()).setPassword(activity.encodedNewPassword);
			if (flag) {
				Message msg = activity.resultHandler.obtainMessage();
				msg.obj = result;
				msg.what = 1;
				msg.sendToTarget();
			} else {
				Message msg = activity.resultHandler.obtainMessage();
				msg.what = 0;
				msg.sendToTarget();
			}
		} else {
			Message msg = activity.resultHandler.obtainMessage();
			msg.what = 0;
			msg.sendToTarget();
		}
	}
}
