/*
 * Downloads the user's friends list on its own thread with the command "DownLoadFriends" and posts
 * the result to the message activity's messageHandler.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.OpResult;
import com.pelnolor.http.RequestHsd;

class FriendsDownloadThread extends Thread {
	final ActivityMessage messageActivity;
	private final String body;

	FriendsDownloadThread(ActivityMessage messageActivity, String body) {
		this.messageActivity = messageActivity;
		this.body = body;
	}

	@Override
	public void run() {
		RequestHsd requestHsd = new RequestHsd();
		OpResult mcResultDH = requestHsd.sendCommand(body, "DownLoadFriends",
				"short", "");

		System.out.println("isSuccess:" + mcResultDH.getSuccess());
		System.out.println("结果getMCValue：" + mcResultDH.getMessage());
		System.out.println("结果getMCMsg：" + mcResultDH.getData());

		// Success carries the whole result as msg.obj under what 3, while failure carries nothing
		// under what 30, so the receiver must check what before reading obj.
		if (mcResultDH.getSuccess()) {
			Message msg = messageActivity.messageHandler.obtainMessage();
			msg.obj = mcResultDH;
			msg.what = 3;
			msg.sendToTarget();
		} else {

			Message msg = messageActivity.messageHandler.obtainMessage();
			msg.what = 30;
			msg.sendToTarget();
		}
	}

}
