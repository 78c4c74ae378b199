/*
 * Runs activity.queryAll() off the UI thread and posts the resulting brand list to the activity's
 * handler with what 1, including an empty list.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.model.BrandInfo;

import java.util.ArrayList;

class CSSelectLoadThread extends Thread {
	final CSSelectActivity activity;

	CSSelectLoadThread(CSSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ArrayList<BrandInfo> business = (ArrayList<BrandInfo>) activity
				.queryAll();

		if (business.size() >= 0) {
			Message msg = activity.handler.obtainMessage();
			msg.what = 1;

			// The handler stores this very list object as businessList.
			msg.obj = business;

			msg.sendToTarget();
		}
	}

}
