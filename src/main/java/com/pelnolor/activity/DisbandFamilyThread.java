/*
 * Disbands the selected family in the local database on a worker thread. It drops the family from
 * the user's family JSON, then deletes the family row, then deletes its attached rows. Only if all
 * three steps succeed does it post what 2 to loadHandler.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.model.FamilyMember;
import com.pelnolor.db.AppDataDao;

import java.util.ArrayList;

class DisbandFamilyThread extends Thread {
	final FamilyListActivity owner;

	DisbandFamilyThread(FamilyListActivity familyListActivity) {
		super();
		owner = familyListActivity;
	}

	@Override
	public void run() {
		ArrayList<FamilyMember> familys = null;
		familys = AppDataDao.listFamilyRefsByUser(owner.userId);
		// If the user has no family references, nothing is changed and no message is sent.
		if (familys.size() > 0) {
			FamilyMember deleteMember = null;
			for (FamilyMember memb : familys) {
				if (memb.getFamilyId().equals(owner.selectedFamily.getFamilyId())) {
					deleteMember = memb;
					break;
				}
			}
			// If no entry matched, deleteMember is null and remove(null) leaves the list as it
			// was. The JSON is then rewritten unchanged.
			familys.remove(deleteMember);
			String json = owner.NewJsonAfterDelte(familys);
			// Each step runs only if the one before it succeeded. Any failure is just logged and
			// no message reaches the handler.
			if (AppDataDao.updateUserFamilysJson(json, owner.userId)) {
				System.out.println("更新用户附表删除家庭成功");
				if (AppDataDao.deleteFamily(owner.selectedFamily.getFamilyId())) {
					System.out.println("家庭表删除成功");
					if (AppDataDao.deleteFamilyAttached(owner.selectedFamily
							.getFamilyId())) {
						System.out.println("家庭附表删除成功");

						Message msg = owner.loadHandler.obtainMessage();
						msg.what = 2;
						msg.sendToTarget();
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
		// The thread was built without a Runnable, so Thread.run does nothing here.
		super.run();
	}

}
