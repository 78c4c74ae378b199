/*
 * Writes a score into the local user record for activity.userId on a background thread. The
 * constructor's userId argument is passed as the second argument of updateUserScore, and only
 * success is logged.
 */
package com.pelnolor.activity;

import com.pelnolor.db.AppDataDao;

class UpdateScoreThread extends Thread {
	final PersonCenterActivity activity;
	
	private final String userId;
	
	UpdateScoreThread(PersonCenterActivity activity,String userId) {
		this.activity = activity;
		this.userId = userId;
	}
	
	/**
	 * 更新本地数据库用户积分
	 */
	@Override
	public void run() {
		boolean flag = AppDataDao.updateUserScore(activity.userId,userId);
		if (flag) {
			System.out.println("更新积分成功");
		}
	}
}
