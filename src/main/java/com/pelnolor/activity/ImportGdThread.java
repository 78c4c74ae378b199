/*
 * Imports a work order for the user on a worker thread through DownloadDatas. It posts what 1 to
 * the activity's handler on success, or what 0 with the server's message on failure.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.DownloadDatas;
import com.pelnolor.db.OpResult;

class ImportGdThread extends Thread {

	final ImportGdActivity owner;

	ImportGdThread(ImportGdActivity importGdActivity) {
		super();
		owner = importGdActivity;
	}

	public void run() {
		DownloadDatas download = new DownloadDatas(
				owner.getApplicationContext());
		// Without an order id nothing is sent to the server and no message is posted.
		if (owner.orderId != null && !owner.orderId.equals("")) {
			OpResult dicResult = download.leadInWorkOrder(owner.userId,
					owner.orderId);
			System.out.println(dicResult.getData());
			System.out.println(dicResult.getMessage());
			if (dicResult.getSuccess()) {
				Message msg = owner.handler.obtainMessage();
				msg.what = 1;
				msg.sendToTarget();
			} else {
				Message msg = owner.handler.obtainMessage();
				msg.what = 0;
				// The message may be null or empty, and ImportGdHandler then shows its own failure
				// text.
				msg.obj = dicResult.getMessage();
				msg.sendToTarget();
			}

		}
	}

}
