/*
 * Finds the changed tables for the given user and sends the list to the main activity's
 * mainHandler as what 1001; the 1001 case, as in TableDownloadHandler, submits those tables for
 * download.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.DbHelper;
import com.pelnolor.model.DictRecord;

import java.util.ArrayList;

class LoadTableListThread extends Thread {

	final MainActivityNoBar mainActivity;
	private final String userId;

	LoadTableListThread(MainActivityNoBar mainActivity, String userId) {
		this.mainActivity = mainActivity;
		this.userId = userId;
	}

	@Override
	public void run() {
		ArrayList<DictRecord> readyForDownloadTables = DbHelper.getInstance()
				.findChangedTables(userId);
		Message msg = mainActivity.mainHandler.obtainMessage();
		msg.obj = readyForDownloadTables;
		msg.what = 1001;
		msg.sendToTarget();
	}
}
