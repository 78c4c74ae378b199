/*
 * Sends the DeleteFamily command with the family id as its key through RequestHsd on this worker
 * thread and logs the result. It reports to activity.syncHandler with what 1 and the OpResult on
 * success, or what 0 with no obj otherwise, matching the disband cases of
 * FamilyDetailActionHandler.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.OpResult;
import com.pelnolor.http.RequestHsd;

class FamilyDeleteRequestThread extends Thread {

	final FamilyDetailActivity activity;
	private final String familyId;

	FamilyDeleteRequestThread(FamilyDetailActivity activity, String familyId) {
		this.activity = activity;
		this.familyId = familyId;
	}

	@Override
	public void run() {
		RequestHsd requestHsd = new RequestHsd();
		OpResult getMsDateTime = requestHsd.sendCommand(familyId, "DeleteFamily", "short", null);
		System.out.println("isSuccess:" + getMsDateTime.getSuccess());
		System.out.println("结果getMCValue：" + getMsDateTime.getMessage());
		System.out.println("结果getMCMsg：" + getMsDateTime.getData());
		if (getMsDateTime.getSuccess()) {
			// The message is bound to syncHandler, so it is handled on that handler's looper, not
			// on this thread.
			Message msg = activity.syncHandler.obtainMessage();
			msg.what = 1;
			msg.obj = getMsDateTime;
			msg.sendToTarget();
		} else {
			Message msg = activity.syncHandler.obtainMessage();
			msg.what = 0;
			msg.sendToTarget();
		}
	}

}
