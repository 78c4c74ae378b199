/*
 * Writes a family's member list, given as a JSONArray, into the attached family row on a
 * background thread together with the values "0" and "update", and only logs whether it worked.
 */
package com.pelnolor.activity;

import com.pelnolor.db.AppDataDao;

import org.json.JSONArray;

class FamilyUserJsonUpdateThread extends Thread {

	final FamilyDetailActivity activity;
	private final JSONArray userJsonArray;
	private final String familyId;

	FamilyUserJsonUpdateThread(FamilyDetailActivity activity,
			JSONArray userJsonArray, String familyId) {
		this.activity = activity;
		this.userJsonArray = userJsonArray;
		this.familyId = familyId;
	}

	@Override
	public void run() {
		// toString gives the array's compact JSON text, which is what gets stored.
		if (AppDataDao.updateFamilyAttachedUser(userJsonArray.toString(), "0",
				"update", familyId)) {
			System.out.println("更新家庭附表的UserJson字段成功");
		} else {
			System.out.println("更新家庭附表的UserJson字段失败");
		}
	}

}
