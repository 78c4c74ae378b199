/*
 * Deletes all member rows of one family from the local database on a worker thread. The outcome is
 * only logged, and no message goes to the activity.
 */
package com.pelnolor.activity;

import com.pelnolor.db.AppDataDao;

class FamilyListDeleteMembersThread extends Thread {
	final FamilyListActivity owner;
	private final String familyId;

	FamilyListDeleteMembersThread(FamilyListActivity familyListActivity, String familyId) {
		super();
		owner = familyListActivity;
		this.familyId = familyId;
	}

	public void run() {
		if (AppDataDao.deleteMembersByFamily(familyId)) {
			System.out.println("删除该家庭所有成员成功");
		} else {
			System.out.println("删除该家庭所有成员失败");
		}

	}
	
	
}
