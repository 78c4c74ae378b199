/*
 * Removes the current family from the user's local records in a fixed chain. It loads the user's
 * family refs, drops the entry for this family, writes the rebuilt JSON back to the user row, then
 * deletes the family row and finally its attached row. Each step runs only if the previous one
 * returned true, and failures are only logged. A user with no refs changes nothing.
 */
package com.pelnolor.activity;

import com.pelnolor.model.FamilyMember;
import com.pelnolor.db.AppDataDao;

import java.util.ArrayList;
import java.util.Iterator;

class FamilyDeleteThread extends Thread {

	final FamilyDetailActivity activity;

	FamilyDeleteThread(FamilyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 1.查找用户附表数据
		ArrayList<FamilyMember> memberList = AppDataDao.listFamilyRefsByUser(activity.userId);
		// 2.将要解散的家庭移除附表
		if (memberList.size() > 0) {
			Iterator<FamilyMember> ite = memberList.iterator();
			while (ite.hasNext()) {
				FamilyMember object = ite.next();
				if (object.getFamilyId().equals(activity.familyInfo.getFamilyId())) {
					// The break right after a direct list remove is needed, because advancing the
					// iterator afterwards would throw ConcurrentModificationException; only the
					// first matching entry is dropped.
					memberList.remove(object);
					break;
				}
			}
			// If no entry matched, NewJsonAfterDelte receives the full, unchanged list.
			String userJson = activity.NewJsonAfterDelte(memberList);
			// 3. 修改用户表，删除家庭json值
			if (AppDataDao.updateUserFamilysJson(userJson, activity.userId)) {
				System.out.println("更新用户附表删除家庭成功");
				// 4. 删除家庭表
				if (AppDataDao.deleteFamily(activity.familyInfo.getFamilyId())) {
					System.out.println("家庭表删除成功");
					// 5. 删除家庭附表
					if (AppDataDao.deleteFamilyAttached(activity.familyInfo
							.getFamilyId())) {
						System.out.println("家庭附表删除成功");
					} else {
						System.out.println("家庭附表删除失败");
					}
				} else {
					System.out.println("家庭表删除失败");
				}
			} else {
				System.out.println("用户附表删除失败");
			}
		}
		super.run();
	}

}
