/*
 * Revokes a family's possessions locally on a worker thread, using the detail activity's userId
 * and familyInfo. It first updates the family's properties, then deletes the ones not owned by the
 * user, then deletes the warranty cards of the properties still listed. Each step runs only if the
 * one before it succeeded, and no UI message is sent.
 */
package com.pelnolor.activity;

import com.pelnolor.model.Possession;
import com.pelnolor.db.AppDataDao;

import java.util.ArrayList;

/**
 * 撤销家当线程
 * 
 */
class FamilyDetailRevokeThread extends Thread {

	final FamilyDetailActivity owner;

	FamilyDetailRevokeThread(FamilyDetailActivity family_detail) {
		super();
		owner = family_detail;
	}

	@Override
	public void run() {
		// 修改家当
		if (AppDataDao.updatePropertyFamily(new String[] { owner.userId,
				owner.userId, owner.familyInfo.getFamilyId() })) {
			System.out.println("是我创建的家当，修改家当成功，到透明家庭");
			// 删除不是我创建的家当和对应的保修卡
			if (AppDataDao.deletePropertiesExceptUser(owner.userId,
					owner.familyInfo.getFamilyId())) {
				System.out.println("不是我创建的家当删除掉了");
				// Lists what is left in this family for the user. Each listed property has its
				// warranty card removed.
				ArrayList<Possession> deletePossessions = AppDataDao
						.listPropertiesByFamily(owner.familyInfo.getFamilyId(),
								owner.userId);
				if (deletePossessions != null && deletePossessions.size() > 0) {
					// A failed warranty delete is only logged, and the loop goes on to the next
					// property.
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
