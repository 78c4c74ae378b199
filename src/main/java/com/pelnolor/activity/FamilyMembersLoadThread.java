/*
 * Loads the current family's possessions for activity.userId on a background thread and posts them
 * to activity.loadHandler: what 1 with the list when it has items, or what 0 with no obj when it
 * is null or empty.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.model.Possession;
import com.pelnolor.db.AppDataDao;

import java.util.ArrayList;

class FamilyMembersLoadThread extends Thread {

	final FamilyDetailActivity activity;

	FamilyMembersLoadThread(FamilyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// With a null family id, no message is sent at all.
		if (activity.familyInfo.getFamilyId() != null) {
			ArrayList<Possession> familyMembers = AppDataDao.listPropertiesByFamily(activity.familyInfo.getFamilyId(), activity.userId);
			if (familyMembers != null && familyMembers.size() > 0) {
				Message msg = activity.loadHandler.obtainMessage();
				msg.what = 1;
				msg.obj = familyMembers;
				msg.sendToTarget();
			} else {
				Message msg = activity.loadHandler.obtainMessage();
				msg.what = 0;
				msg.sendToTarget();
			}
		}
	}

}
