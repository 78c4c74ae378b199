/*
 * Writes the edited family fields to the local store on a background thread, using the seven
 * values captured at construction in the order updateFamilyInfo takes them. A failed info update
 * does nothing further.
 */
package com.pelnolor.activity;

import com.pelnolor.db.AppDataDao;

class FamilySaveThread extends Thread {

	final FamilyCreateActivity activity;
	private final String familyId;
	private final String familyName;
	private final String familyPhone;
	private final String familyAddress;
	private final String familyRemark;
	private final String familyCode;
	private final String familyCreator;

	FamilySaveThread(FamilyCreateActivity activity, String familyId, String familyName,
			String familyPhone, String familyAddress, String familyRemark,
			String familyCode, String familyCreator) {
		this.activity = activity;
		this.familyId = familyId;
		this.familyName = familyName;
		this.familyPhone = familyPhone;
		this.familyAddress = familyAddress;
		this.familyRemark = familyRemark;
		this.familyCode = familyCode;
		this.familyCreator = familyCreator;
	}

	@Override
	public void run() {
		if (AppDataDao.updateFamilyInfo(familyId, familyName, familyPhone,
				familyAddress, familyRemark, familyCode, familyCreator)) {
			// syncData runs only when both the info update and this sync mark succeed, but
			// updateFamilyList below needs only the info update.
			if (AppDataDao.updateFamilySync("1", "update", familyCreator, "0")) {
				System.out.println("修改了家庭表和同步字段");
				// 同步家庭数据
				activity.syncData();
			}
			// 1.插入成功后，更新家庭列表
			activity.updateFamilyList(familyId);
		}
	}

}
