/*
 * Reads the user's families from the local database on a worker thread and posts them to
 * loadHandler. A non-empty list is what 1, and an empty list is what 0, which makes
 * FamilyListHandler start a download.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.model.FamilyInfo2;
import com.pelnolor.db.AppDataDao;

import java.util.ArrayList;

class FamilyListLoadThread extends Thread {

	final FamilyListActivity owner;

	FamilyListLoadThread(FamilyListActivity familyListActivity) {
		super();
		owner = familyListActivity;
	}

	@Override
	public void run() {
		ArrayList<FamilyInfo2> familyList = null;
		familyList = AppDataDao.listFamiliesByLogin(owner.userId);
		// A null result sends no message at all, so the handler is never told.
		if (familyList == null) {
			return;
		}

		if (familyList != null && familyList.size() > 0) {
			Message msg = owner.loadHandler.obtainMessage();
			msg.what = 1;
			msg.obj = familyList;
			msg.sendToTarget();
		} else {
			Message msg = owner.loadHandler.obtainMessage();
			msg.what = 0;
			msg.sendToTarget();
		}
	}

}
