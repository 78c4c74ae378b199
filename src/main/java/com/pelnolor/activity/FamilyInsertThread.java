/*
 * Saves a newly created family locally on a background thread. It inserts activity.familyRecord,
 * then activity.uploadRecord as the attached row, then adds the creator, built from the stored
 * user, as a member. uploadFamilyList runs only if all three inserts succeed; any failure stops
 * the chain without a message.
 */
package com.pelnolor.activity;

import com.pelnolor.model.FamilyInfo;
import com.pelnolor.model.UserInfo;
import com.pelnolor.db.AppDataDao;

class FamilyInsertThread extends Thread {

	final FamilyCreateActivity activity;

	FamilyInsertThread(FamilyCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (AppDataDao.insertFamily(activity.familyRecord)) {
			System.out.println("插入家庭表成功");
			// 0.家庭插入成功，插入同步字段
			if (AppDataDao
					.insertFamilyAttached(activity.uploadRecord)) {
				// 找到创建者信息，保存家庭成员：创建者
				UserInfo user = AppDataDao
						.getUser(activity.userId);
				// familyInfo stays null when no user row exists for activity.userId, and that
				// skips the member insert.
				FamilyInfo familyInfo = null;
				if (user != null) {
					familyInfo = new FamilyInfo();
					familyInfo.setName(user.getName());
					familyInfo.setPhone(user.getPhone());
					familyInfo.setHeadImage(user.getHeadImage());
					familyInfo.setFamilyId(activity.familyId);
					familyInfo.setUserId(activity.userId);
				}
				if (familyInfo != null) {
					//  插入家庭成员表
					if (AppDataDao.insertMember(familyInfo)) {
						// 更新同步数据
						activity.uploadFamilyList();
					}
				}
			}
		}
	}

}
