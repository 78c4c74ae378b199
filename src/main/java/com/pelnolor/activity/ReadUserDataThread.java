/*
 * Counts the saved user's unused coupons and posts the resulting string to the main activity's
 * update handler as what 114.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.AppDataDao;

class ReadUserDataThread extends Thread {

	final MainActivityNoBar mainActivity;

	ReadUserDataThread(MainActivityNoBar mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void run() {
		String couponAmount = AppDataDao
				.countUnusedCoupons(mainActivity.sharedPrefs.getUserId());
		Message msg = mainActivity.updateHandler.obtainMessage();
		msg.what = 114;
		msg.obj = couponAmount;
		msg.sendToTarget();
	}
}
