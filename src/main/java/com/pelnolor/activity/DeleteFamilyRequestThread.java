/*
 * Sends the "DeleteFamily" command for familyId to the server through RequestHsd and reports the
 * outcome to the activity's handler. On success it sends what 1 with the OpResult attached,
 * otherwise what 0. The prints only log the success flag, message and data.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.OpResult;
import com.pelnolor.http.RequestHsd;

class DeleteFamilyRequestThread extends Thread {

	private final String familyId;
	
	final DialogDeleteSureActivity activity;
	
	DeleteFamilyRequestThread(final DialogDeleteSureActivity activity, final String familyId) {
		this.activity = activity;
		this.familyId = familyId;
	}

	@Override
	public void run() {

		RequestHsd mRequestHsd = new RequestHsd();
		OpResult opResult = mRequestHsd.sendCommand(familyId,
				"DeleteFamily", "short", null);

		System.out.println("isSuccess:" + opResult.getSuccess());
		System.out.println("结果getMCValue：" + opResult.getMessage());
		System.out.println("结果getMCMsg：" + opResult.getData());

		if (opResult.getSuccess()) {

			Message message = activity.handler.obtainMessage();
			message.what = 1;
			// DeleteFamilyHandler's case 1 does not read this object; it is attached only for
			// completeness.
			message.obj = opResult;
			message.sendToTarget();

		} else {

			Message message = activity.handler.obtainMessage();
			message.what = 0;
			message.sendToTarget();

		}
	}

}
