/*
 * Calls AppDataDao.deleteMembersByFamily for one family id on a background thread and only logs
 * the boolean result; no message goes back to the activity.
 */
package com.pelnolor.activity;

import com.pelnolor.db.AppDataDao;

class FamilyAllMembersDeleteThread extends Thread {

	final FamilyDetailActivity activity;
	private final String familyId;

	FamilyAllMembersDeleteThread(FamilyDetailActivity activity, String familyId) {
		this.activity = activity;
		this.familyId = familyId;
	}

	@Override
	public void run() {
		if (AppDataDao.deleteMembersByFamily(familyId)) {
			System.out.println("删除该家庭所有成员成功");
		} else {
			System.out.println("删除该家庭所有成员失败");
		}
	}

}
