/*
 * Removes a family from local storage in a fixed chain: drop it from the user's family refs and
 * rewrite the user's families JSON, then delete the family row, then its attached row. Each step
 * runs only if the previous one succeeded. Only full success posts what 2; every failure is just
 * logged.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.model.FamilyMember;
import com.pelnolor.db.AppDataDao;

import java.util.ArrayList;

 class DeleteFamilyThread extends Thread{
	final DialogDeleteSureActivity activity;
	
	
	DeleteFamilyThread( DialogDeleteSureActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void run() {
		ArrayList<FamilyMember> familys=AppDataDao.listFamilyRefsByUser(activity.userId);
		// With no refs at all the whole chain is skipped, so nothing is deleted and no message
		// reaches the handler.
		if(familys.size()>0){
			for(FamilyMember f:familys){
				if(f.getFamilyId().equals(activity.family.getFamilyId())){
					// Breaking right after the remove ends the loop before the iterator touches
					// the changed list, so only the first matching ref is dropped.
					familys.remove(f);
					break;
				}
			}

			// If no ref matched, the JSON is rewritten from the unchanged list and the deletes
			// still go ahead.
			boolean flag=AppDataDao.updateUserFamilysJson(activity.buildFamilyJson(familys), activity.userId);
			if(flag){
				System.out.println("更新用户附表删除家庭成功");

				boolean isSuccess1=AppDataDao.deleteFamily(activity.family.getFamilyId());

				if(isSuccess1){
					System.out.println("家庭表删除成功");

					boolean isSuccess2=AppDataDao.deleteFamilyAttached(activity.family.getFamilyId());
					if(isSuccess2){
						System.out.println("家庭附表删除成功");
						
						Message message=activity.handler.obtainMessage();
						message.what=2;
						message.sendToTarget();
					}else{
						System.out.println("家庭附表删除失败");
					}

				}else{
					System.out.println("家庭表删除失败");
				}

			}else{
				System.out.println("用户附表删除失败");
			}   
		}
		super.run();
	}

}
