/*
 * Replaces the user's stored families JSON with the given array, serialised through toString(). It
 * logs whether the write succeeded and reports nothing to the activity.
 */
package com.pelnolor.activity;

import org.json.JSONArray;

import com.pelnolor.db.AppDataDao;

 class LocalDataUpdateThread extends Thread{
	
	final AddressCreateActivity activity;
	private final JSONArray array;
	
	LocalDataUpdateThread( final AddressCreateActivity activity, final JSONArray array) {
		super();
		this.activity = activity;
	    this.array = array;
		
	}
	@Override
	public void run() {
	    if(AppDataDao.updateUserFamilysJson(array.toString(), activity.userId)){
	    	System.out.println("本地数据修改成功");
	    }else{
	    	System.out.println("本地数据修改失败");
	    }
	}
    

}
