/*
 * Loads the stored user record off the UI thread and passes it to PersonCenterHandler as message
 * 30, which shows the user's score.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.AppDataDao;
import com.pelnolor.model.UserInfo;

class LoadAccountInfoThread extends Thread {
	final PersonCenterActivity activity;
	
	LoadAccountInfoThread(PersonCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		UserInfo info = AppDataDao.getUser(activity.userId);
			// If no user record is found, nothing is sent and the score text keeps its earlier
			// value.
			if (info != null) {

				Message msg = activity.handler.obtainMessage();
				msg.obj = info;
				msg.what = 30;
				msg.sendToTarget();
			}
	}
}
