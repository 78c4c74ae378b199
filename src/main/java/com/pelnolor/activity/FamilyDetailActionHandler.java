/*
 * Handles family-detail outcomes on the handler's thread. what 10 and 11 cover a member delete, 0
 * and 1 a disband (the codes FamilyDeleteRequestThread sends), and 12 and 13 leaving the family.
 * Cases 0, 1, 12 and 13 first dismiss the progress dialog if it is showing; other codes are
 * ignored.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelnolor.db.AppDataDao;

class FamilyDetailActionHandler extends Handler {

	final FamilyDetailActivity activity;

	FamilyDetailActionHandler(FamilyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			// For what 10, msg.obj must be the member id as a String.
			String memberId = (String) msg.obj;
			// The member JSON update and the reload run only if the local member delete succeeds.
			if (AppDataDao.deleteMember(memberId)) {
				System.out.println("删除家庭成员成功");
				activity.SyncMemberIfExists(memberId, activity.familyInfo.getFamilyId());
				activity.initData();
			}
			break;
		case 11:
			System.out.println("删除家庭成员失败");
			break;
		case 0:
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			Toast.makeText(activity.getApplicationContext(), "解散家庭失败", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			// After a successful disband, the local family rows, its members and its cards are removed
			// before the screen closes.
			activity.DeleteFamilyDbfinish();
			activity.deleteFamilyCard(activity.familyInfo.getFamilyId());
			activity.RevokeCards();
			// The toast is built from the application context, so it still shows after finish()
			// closes this activity.
			Toast.makeText(activity.getApplicationContext(), "您已成功解散家庭", Toast.LENGTH_SHORT).show();
			activity.finish();
			break;
		case 12:
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			// 1.更新家当所有人
			activity.SyncMemberIfExists(activity.userId, activity.familyInfo.getFamilyId());
			// 2.finish()掉当前Activity
			activity.finish();
			// This toast comes after finish(); it relies on the application context rather than
			// the closing activity.
			Toast.makeText(activity.getApplicationContext(), "您已成功退出家庭", Toast.LENGTH_SHORT).show();
			break;
		case 13:
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			Toast.makeText(activity.getApplicationContext(), "退出家庭失败", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

}
