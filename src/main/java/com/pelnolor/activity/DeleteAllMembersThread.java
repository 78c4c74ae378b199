/*
 * Deletes every member row of the given family on a background thread. It only logs the outcome
 * and sends nothing back to the activity.
 */
package com.pelnolor.activity;

import com.pelnolor.db.AppDataDao;

 class DeleteAllMembersThread extends Thread{
	final DialogDeleteSureActivity activity;
	
	private final String familyId;
	
	DeleteAllMembersThread( DialogDeleteSureActivity activity, String familyId) {
		super();
		this.activity = activity;
		this.familyId = familyId;
	}
	
	@Override
	public void run() {
		if(AppDataDao.deleteMembersByFamily(familyId)){
			System.out.println("删除该家庭所有成员成功");
		}else{
			System.out.println("删除该家庭所有成员失败");
		}
	}
	
	

}
