/*
 * Loads the current user's families and addresses on a background thread and reports the merged
 * list to the activity's handler. Families go first, then addresses. Each address is marked with
 * setAddress(true) before it is appended. A non-empty result is sent as what 1, an empty one as
 * what 0.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.model.FamilyInfo2;
import com.pelnolor.db.AppDataDao;

import java.util.ArrayList;

class AddressLoadThread extends Thread{
	
	final AddressManageActivity activity;
	
	
	AddressLoadThread(AddressManageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		ArrayList<FamilyInfo2> result = new ArrayList<FamilyInfo2>();
		ArrayList<FamilyInfo2> families = AppDataDao.listFamiliesByLogin(activity.userId);
		ArrayList<FamilyInfo2> addresses = AppDataDao.listAddressesByLogin(activity.userId);
		if(families.size()>0){
		    result.addAll(families);
		}
		
		if(addresses.size()>0){
			for(int i=0;i<addresses.size();i++){
				// Only the address entries get this flag, so family entries keep whatever flag the
				// DAO gave them.
				addresses.get(i).setAddress(true);
			}
		    result.addAll(addresses);
		}
		
		//一旦有一个存在就不为空
		if(result.size()>0){
			// What 1 means at least one family or address exists, and the merged list travels as
			// the message object.
			Message msg=activity.handler.obtainMessage();
        	msg.what=1;
        	msg.obj=result;
        	msg.sendToTarget();
		}else {
			// What 0 still carries the empty list, but the handler's empty case never reads
			// msg.obj.
			Message msg=activity.handler.obtainMessage();
        	msg.what=0;
        	msg.obj=result;
        	msg.sendToTarget();
		}
	}

}
