/*
 * Sends the CreateFamily command with the given request key through RequestHsd on this worker
 * thread and logs the result. It reports to activity.handler with what 1 and the OpResult as obj
 * on success, or what 0 with no obj otherwise.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.OpResult;
import com.pelnolor.http.RequestHsd;

class FamilyCreateThread extends Thread {

	final FamilyCreateActivity activity;
	private final String requestKey;

	FamilyCreateThread(FamilyCreateActivity activity, String requestKey) {
		this.activity = activity;
		this.requestKey = requestKey;
	}

	@Override
	public void run() {
		RequestHsd requestHsd = new RequestHsd();
		OpResult getMsDateTime = requestHsd.sendCommand(requestKey, "CreateFamily", "short", "");
		System.out.println("isSuccess:" + getMsDateTime.getSuccess());
		System.out.println("结果getMCValue：" + getMsDateTime.getMessage());
		System.out.println("结果getMCMsg：" + getMsDateTime.getData());
		if (getMsDateTime.getSuccess()) {
			// obtainMessage binds the message to activity.handler, so sendToTarget delivers it on
			// that handler's looper, not on this thread.
			Message msg = activity.handler.obtainMessage();
			msg.obj = getMsDateTime;
			msg.what = 1;
			msg.sendToTarget();
		} else {
			Message msg = activity.handler.obtainMessage();
			msg.what = 0;
			msg.sendToTarget();
		}
	}
}
