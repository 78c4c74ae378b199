/*
 * Writes the edited family fields to the local table, then updates the sync state and calls
 * activity.updateFamilyRemark(familyId). The remark call depends only on the field update, so it
 * runs even if the sync update fails.
 */
package com.pelnolor.activity;

import com.pelnolor.db.AppDataDao;

class FamilyUpdateThread extends Thread{
	
	final AddressCreateActivity activity;
	
	private final String familyId;
    private final String familyName;
    private final String familyHead;
    private final String familyPhone;
    private final String familyAddress;
    private final String familyCode;
    private final String syncField;
	
    /**
     * Every field is captured at construction, so the thread works from the values as they were
     * when it was created.
     */
    FamilyUpdateThread( final AddressCreateActivity activity, final String familyId, final String familyName, final String familyHead, final String familyPhone, final String familyAddress, final String familyCode, final String syncField) {
    	
		super();
		this.activity = activity;
		this.familyId = familyId;
	    this.familyName = familyName;
	    this.familyHead = familyHead;
	    this.familyPhone = familyPhone;
	    this.familyAddress = familyAddress;
	    this.familyCode = familyCode;
	    this.syncField = syncField;
	}
	
	@Override
	public void run() {
		if(AppDataDao.updateFamilyInfo(familyId, familyName, familyHead, familyPhone, familyAddress, familyCode, syncField)){
			// The sync update receives "1", "update", syncField and "0", and only its success is
			// logged.
			if(AppDataDao.updateFamilySync("1", "update", syncField, "0")){
				System.out.println("修改了家庭表和同步字段");
			}
			activity.updateFamilyRemark(familyId);
		}
	}

}
