/*
 * Checks whether the stored user has any messages and posts what 111 to the main activity's update
 * handler if so, or 112 if not; MainUiHandler shows or hides the message badge for these.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.AppDataDao;

class CheckUserDataThread extends Thread {

	final MainActivityNoBar mainActivity;

	CheckUserDataThread(MainActivityNoBar mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void run() {
		if (AppDataDao.listMessages(mainActivity.sharedPrefs.getUserId())
				.size() > 0) {
			Message msg = mainActivity.updateHandler.obtainMessage();
			msg.what = 111;
			msg.sendToTarget();
		} else {
			Message msg = mainActivity.updateHandler.obtainMessage();
			msg.what = 112;
			msg.sendToTarget();
		}
	}
}
