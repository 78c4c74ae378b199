package com.pelnolor.activity;

import com.pelnolor.db.AppDataDao;

/**
 * The list screen's twin of FamilyMemberDeleteThread: removes the member row. The list keeps no
 * attached-member JSON of its own, so nothing follows the delete.
 */
class FamilyListMemberDeleteThread extends Thread {

	final FamilyListActivity activity;
	private final String memberId;

	FamilyListMemberDeleteThread(FamilyListActivity activity, String memberId) {
		this.activity = activity;
		this.memberId = memberId;
	}

	@Override
	public void run() {
		AppDataDao.deleteMember(memberId);
	}
}
