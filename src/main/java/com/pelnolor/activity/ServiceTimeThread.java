/*
 * Fetches the server time with command "GetServiceTime". With save true it records that time as a
 * new sign-in and posts message 2 if the insert succeeds. With save false it decides whether the
 * user may sign today and posts message 3 with the flag. A failed request posts message 21.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.AppDataDao;
import com.pelnolor.db.OpResult;
import com.pelnolor.http.RequestHsd;
import com.pelnolor.tool.AppUtils;

class ServiceTimeThread extends Thread {
	final PersonCenterActivity activity;
	
	private final String userId;
	
	ServiceTimeThread(PersonCenterActivity activity,String userId, boolean b) {
		this.activity = activity;
		this.userId = userId;
		save = b;
	}
	/**
	 * Declared after the constructor but still final; the constructor assigns it once from b.
	 */
	private final boolean save;
	
	@Override
	public void run() {
		// 获取服务器时间
		OpResult result = new RequestHsd().sendCommand(userId, "GetServiceTime", "short", "");
		System.out.println("isSuccess:" + result.getSuccess());
		System.out.println("结果getMCValue：" + result.getMessage());
		System.out.println("结果getMCMsg：" + result.getData());
		if (result.getSuccess()) {
			String curTime = result.getMessage();
			if (save) {
				boolean isInsert = AppDataDao.insertSignTime(AppUtils.generateId(), activity.userId, curTime);
				if (isInsert) {

					Message msg = activity.handler.obtainMessage();
					msg.what = 2;
					msg.sendToTarget();
				}
			} else {
				String lastSignTime = AppDataDao.getLastSignTime(activity.userId);
				// An empty last sign time means no earlier sign-in is stored, so signing is
				// allowed. Otherwise AppUtils.isNewDay compares the stored time with the server
				// time.
				if (lastSignTime.equals("")) {
					activity.canSign = true;
				} else {
					activity.canSign = AppUtils.isNewDay(lastSignTime, curTime);
				}
				// canSign is written to the activity field from this thread and also sent in
				// msg.obj, and PersonCenterHandler reads the value from msg.obj.
				Message msg = activity.handler.obtainMessage();
				msg.obj = activity.canSign;
				msg.what = 3;
				msg.sendToTarget();
			}
		} else {
			//网络异常，亲一会儿再来签吧~！
			Message msg = activity.handler.obtainMessage();
			msg.what = 21;
			msg.sendToTarget();
		}
	}
}
