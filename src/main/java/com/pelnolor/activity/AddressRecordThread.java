/*
 * Saves a newly created family in three chained inserts: the family row, then its attached row,
 * then a member row built from the current user's profile. Only when all three succeed does it
 * call activity.appendFamilyAndUpload(). Any failure stops the chain, and no message is sent.
 */
package com.pelnolor.activity;

import com.pelnolor.model.FamilyInfo;
import com.pelnolor.model.UserInfo;
import com.pelnolor.db.AppDataDao;

class AddressRecordThread extends Thread{
	
	final AddressCreateActivity activity;
	
	AddressRecordThread( final AddressCreateActivity activity) {
		super();
		this.activity = activity;
		   
	}
	@Override
	public void run() {
		boolean familyFlag=AppDataDao.insertFamily(activity.family);
		// 家庭表写入成功后才写入家庭附表
		boolean familyAttFlag=familyFlag&&AppDataDao.insertFamilyAttached(activity.familyAttached);
		
		if(familyFlag==true&&familyAttFlag==true){
			UserInfo user=AppDataDao.getUser(activity.userId);
			FamilyInfo fMember=null;
			// If the user record is missing, no member is built and memberFlag stays false, so the
			// append-and-upload step is skipped.
			if(user!=null){
				fMember=new FamilyInfo();
				fMember.setName(user.getName());
				fMember.setPhone(user.getPhone());
				fMember.setAvatar(user.getAvatar());
				// The member links to the new family through familyId and to the user through
				// userId.
				fMember.setFamilyId(activity.familyId);
				fMember.setUserId(activity.userId);
			}
			
			boolean memberFlag=false;
			if(fMember!=null){
				memberFlag=AppDataDao.insertMember(fMember);
			}
			
			if(memberFlag){
				activity.appendFamilyAndUpload();
				
			}
		}
	}
	

}
