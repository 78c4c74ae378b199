/*
 * Revokes the selected family's possessions in the local database on a worker thread. It first
 * updates the family's properties, then deletes those not owned by the user, then removes the
 * warranty cards of the properties still listed. Each step runs only if the one before it
 * succeeded, and the activity is not notified.
 */
package com.pelnolor.activity;

import java.util.ArrayList;

import com.pelnolor.model.Possession;
import com.pelnolor.db.AppDataDao;

/**
 * 撤销保修卡线程
 * 
 * 
 */
class FamilyRevokeCardsThread extends Thread {

	final FamilyListActivity owner;

	FamilyRevokeCardsThread(FamilyListActivity familyListActivity) {
		super();
		owner = familyListActivity;
	}

	public void run() {
		// 修改家当
		if (AppDataDao.updatePropertyFamily(new String[] { owner.userId,
				owner.userId, owner.selectedFamily.getFamilyId() })) {
			System.out.println("是我创建的家当，修改家当成功，到透明家庭");
			// 删除不是我创建的家当和对应的保修卡
			if (AppDataDao.deletePropertiesExceptUser(owner.userId,
					owner.selectedFamily.getFamilyId())) {
				System.out.println("不是我创建的家当删除掉了");
				// Warranty cards are removed only for the properties this query still returns.
				ArrayList<Possession> deletePossessions = AppDataDao
						.listPropertiesByFamily(owner.selectedFamily.getFamilyId(),
								owner.userId);
				if (deletePossessions != null && deletePossessions.size() > 0) {
					// A failed warranty delete is only logged, and the loop continues.
					for (Possession poss : deletePossessions) {
						if (AppDataDao.deleteWarrantyByProperty(poss.getPropertyId())) {
							System.out.println("删除保修卡成功");
						} else {
							System.out.println("删除保修卡失败");
						}
					}
				}
			}
		}
	}
}
