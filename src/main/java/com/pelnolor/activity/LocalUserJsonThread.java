/*
 * Stores the given JSONArray, as compact JSON text, in the families JSON of activity.userId's user
 * row on a background thread, and only logs whether the update succeeded.
 */
package com.pelnolor.activity;

import com.pelnolor.db.AppDataDao;

import org.json.JSONArray;

class LocalUserJsonThread extends Thread {

	final FamilyCreateActivity activity;
	private final JSONArray userArray;

	LocalUserJsonThread(FamilyCreateActivity activity, JSONArray userArray) {
		this.activity = activity;
		this.userArray = userArray;
	}
	@Override
	public void run() {
		if (AppDataDao.updateUserFamilysJson(userArray.toString(),
				activity.userId)) {
			System.out.println("本地数据修改成功");
		} else {
			System.out.println("本地数据修改失败");
		}
	}

}
