/*
 * Counts the user's unused coupons on a background thread. It posts the count string as message
 * 100, which PersonCenterHandler shows with a "张" suffix.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.AppDataDao;

class LoadCardCountThread extends Thread {
	final PersonCenterActivity activity;
	
	LoadCardCountThread(PersonCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		String cardCount = AppDataDao.countUnusedCoupons(activity.userId);
		Message msg = activity.handler.obtainMessage();
		msg.what = 100;
		msg.obj = cardCount;
		msg.sendToTarget();
	}
}
