/*
 * Sends a prepared family-creation body to the server on its own thread. It posts the result to
 * the address activity's handler as what 1 with the result attached, or as what 0 on failure.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.OpResult;
import com.pelnolor.http.RequestHsd;

/**
 * 创建家庭线程
 * 
 */
class CreateFamilyThread extends Thread {
	final AddressCreateActivity addressActivity;
	private final String body;

	CreateFamilyThread(AddressCreateActivity addressActivity, String body) {
		this.addressActivity = addressActivity;
		this.body = body;
	}

	@Override
	public void run() {
		RequestHsd requestHsd = new RequestHsd();
		OpResult mcResultF = requestHsd.sendCommand(body, "CreateFamily",
				"short", "");

		System.out.println("isSuccess:" + mcResultF.getSuccess());
		System.out.println("结果getMCValue：" + mcResultF.getMessage());
		System.out.println("结果getMCMsg：" + mcResultF.getData());

		if (mcResultF.getSuccess()) {
			// obtainMessage binds the message to that handler, so sendToTarget delivers it on the
			// handler's looper thread.
			Message msg = addressActivity.handler.obtainMessage();
			msg.obj = mcResultF;
			msg.what = 1;
			msg.sendToTarget();
		} else {
			Message msg = addressActivity.handler.obtainMessage();
			msg.what = 0;
			msg.sendToTarget();
		}
	}

}
