/*
 * Reads the user's families from the local database on a worker thread for the family selection
 * screen. It posts what 1 with a non-empty list or what 0 for an empty one to the activity's
 * loadHandler.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.model.FamilyInfo2;
import com.pelnolor.db.AppDataDao;

import java.util.ArrayList;

/** 获取家庭数据线程 */
class FamilySelectLoadThread extends Thread {

	final FamilySelectActivity owner;

	FamilySelectLoadThread(FamilySelectActivity familySelectActivity) {
		super();
		owner = familySelectActivity;
	}

	public void run() {
		ArrayList<FamilyInfo2> familyList = null;
		familyList = AppDataDao.listFamiliesByLogin(owner.userId);
		// A null list from the database posts nothing.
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
