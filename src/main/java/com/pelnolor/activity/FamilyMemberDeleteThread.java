package com.pelnolor.activity;

import com.pelnolor.db.AppDataDao;

class FamilyMemberDeleteThread extends Thread {

	final FamilyDetailActivity activity;
	private final String memberId;

	FamilyMemberDeleteThread(FamilyDetailActivity activity, String memberId) {
		this.activity = activity;
		this.memberId = memberId;
	}
	@Override
	public void run() {
		// The member leaves the family's member list only after the member row is deleted.
		if (AppDataDao.deleteMember(memberId)) {
			activity.SyncMemberIfExists(memberId, activity.familyInfo.getFamilyId());
		}
	}

}
