/*
 * Loads the family members linked to the login user and posts the whole list as message 1.
 * PersonCenterHandler uses only the list's size and shows it as a count.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.AppDataDao;
import com.pelnolor.model.FamilyInfo2;

import java.util.ArrayList;

class LoadItemsThread extends Thread {
	final PersonCenterActivity activity;
	
	LoadItemsThread(PersonCenterActivity activity) {
		this.activity = activity;
	}

	/**
	 * 加载家庭成员，只获取了成员总数
	 */
	@Override
	public void run() {
		ArrayList<FamilyInfo2> infoList = AppDataDao.listFamiliesByLogin(activity.userId);
		// A null list sends no message, so the family count is left unchanged.
		if (infoList != null) {
			if (infoList != null && infoList.size() >= 0) {
				Message msg = activity.handler.obtainMessage();
				msg.what = 1;
				msg.obj = infoList;
				msg.sendToTarget();
			}
		}
	}
}
