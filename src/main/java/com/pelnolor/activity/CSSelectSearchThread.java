/*
 * Runs activity.querySearch(keyword) off the UI thread and posts the matching brands with what 1.
 * CSSelectHandler therefore treats search results exactly like a full load and replaces the shown
 * list.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.model.BrandInfo;

import java.util.ArrayList;

class CSSelectSearchThread extends Thread {

	/**
	 * The keyword is fixed at construction, so each new search text needs a new thread.
	 */
	private final String keyword;

	final CSSelectActivity activity;

	CSSelectSearchThread(CSSelectActivity activity,
			final String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		ArrayList<BrandInfo> business = (ArrayList<BrandInfo>) activity
				.querySearch(keyword);

		if (business.size() >= 0) {
			Message msg = activity.handler.obtainMessage();
			msg.what = 1;
			msg.obj = business;
			msg.sendToTarget();
		}
	}
}
