/*
 * Sends a DeleteFURelation request on a worker thread and reports the outcome to the family detail
 * activity's syncHandler. Success is what 10 and carries the familyId, and failure is what 11.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.OpResult;
import com.pelnolor.http.RequestHsd;

class DeleteRelationFirstThread extends Thread {

	final FamilyDetailActivity owner;
	private final String url;
	private final String familyId;

	DeleteRelationFirstThread(FamilyDetailActivity family_detail, String url,
			String familyId) {
		super();
		owner = family_detail;
		this.url = url;
		this.familyId = familyId;
	}

	public void run() {
		OpResult dicResult = new RequestHsd().sendCommand(url,
				"DeleteFURelation", "short", "");
		// Logs only when a result came back, because a null result means there are no fields to
		// print.
		if (dicResult != null) {
			System.out.println(dicResult.getSuccess());
			System.out.println(dicResult.getData());
			if (dicResult.getMessage() != null) {
				System.out.println(dicResult.getMessage());
			}
		}
		// A null result counts as failure, the same as an unsuccessful one.
		if (dicResult != null && dicResult.getSuccess()) {
			Message msg = owner.syncHandler.obtainMessage();
			msg.what = 10;
			// The family id rides along so the handler knows which family the removed relation
			// belonged to.
			msg.obj = familyId;
			msg.sendToTarget();
		} else {
			Message msg = owner.syncHandler.obtainMessage();
			msg.what = 11;
			msg.sendToTarget();
		}
	}

}
