/*
 * Sends the sign-in score update to the server with command "UpdateUserScore". On success it
 * forwards the reply's message string as the new score in message 4; on failure it posts message
 * 40. PersonCenterHandler then shows the score and records the sign time, or makes the sign button
 * clickable again.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.OpResult;
import com.pelnolor.http.RequestHsd;

class UpdateUserScoreThread extends Thread {
	final PersonCenterActivity activity;
	
	private final String userId;
	/**
	 * 更新服务器签到积分
	 */
	UpdateUserScoreThread(PersonCenterActivity activity,String userId) {
		this.activity = activity;
		this.userId = userId;
	}
	
	@Override
	public void run() {
		OpResult result = new RequestHsd().sendCommand(userId, "UpdateUserScore", "short", "");
		System.out.println("isSuccess:" + result.getSuccess());
		System.out.println("结果getMCValue：" + result.getMessage());
		System.out.println("结果getMCMsg：" + result.getData());
		if (result.getSuccess()) {
			String newScore = result.getMessage();

			Message msg = activity.handler.obtainMessage();
			msg.obj = newScore;
			msg.what = 4;
			msg.sendToTarget();
		} else {
			Message msg = activity.handler.obtainMessage();
			msg.what = 40;
			msg.sendToTarget();
		}
	}
}
