/*
 * Sends the same DeleteFURelation command as DeleteRelationFirstThread but reports through
 * different codes. Success posts what 12 and failure posts what 13, so syncHandler can tell the
 * two flows apart. Neither message carries an object.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.OpResult;
import com.pelnolor.http.RequestHsd;

class DeleteRelationSecondThread extends Thread {
	final FamilyDetailActivity owner;
	private final String url;

	DeleteRelationSecondThread(FamilyDetailActivity family_detail, String url) {
		super();
		owner = family_detail;
		this.url = url;
	}

	@Override
	public void run() {
		OpResult dicResult = new RequestHsd().sendCommand(url,
				"DeleteFURelation", "short", "");
		if (dicResult != null) {
			System.out.println(dicResult.getSuccess());
			System.out.println(dicResult.getData());
			if (dicResult.getMessage() != null) {
				System.out.println(dicResult.getMessage());
			}
		}
		// A null result (no response) takes the failure branch and posts what 13.
		if (dicResult != null && dicResult.getSuccess()) {
			Message msg = owner.syncHandler.obtainMessage();
			msg.what = 12;
			msg.sendToTarget();
		} else {
			Message msg = owner.syncHandler.obtainMessage();
			msg.what = 13;
			msg.sendToTarget();
		}
	}

}
