/*
 * Clears a disbanded family's local data on a background thread. After
 * activity.DeleteFamilyDbfinish, it deletes the family's members, then the user's possessions in
 * that family, then lists that family's possessions again and deletes the warranty of each one
 * returned. Each stage runs only after the previous delete returns true, and failures are only
 * logged.
 */
package com.pelnolor.activity;

import com.pelnolor.model.Possession;
import com.pelnolor.db.AppDataDao;

import java.util.ArrayList;

class FamilyDisbandThread extends Thread {

	final FamilyDetailActivity activity;

	FamilyDisbandThread(FamilyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The family rows are removed (FamilyDeleteThread) before the members.
		activity.DeleteFamilyDbfinish();
		// 1.删除家庭所有成员
		if (AppDataDao.deleteMembersByFamily(activity.familyInfo.getFamilyId())) {
			System.out.println("删除家庭成员成功");
			// 2.删除家当
			if (AppDataDao.deletePropertiesByUserFamily(activity.userId, activity.familyInfo.getFamilyId())) {
				System.out.println("删除家当成功");
				// 3.查询家当
				ArrayList<Possession> listPossessions = AppDataDao.listPropertiesByFamily(
						activity.familyInfo.getFamilyId(), activity.userId);
				// A null or empty list skips the warranty step, and one failed warranty delete
				// does not stop the others.
				if (listPossessions != null && listPossessions.size() > 0) {
					for (Possession possession : listPossessions) {
						// 4.删除保修卡
						if (AppDataDao.deleteWarrantyByProperty(possession.getId())) {
							System.out.println("删除保修卡成功");
						} else {
							System.out.println("删除保修卡失败");
						}
					}
				}
			} else {
				System.out.println("删除家当失败");
			}
		} else {
			System.out.println("删除家庭成员失败");
		}
	}

}
