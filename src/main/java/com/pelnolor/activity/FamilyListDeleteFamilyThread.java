/*
 * Sends a DeleteFamily request to the server on a worker thread. On success it posts what 11 with
 * the OpResult to the family list's loadHandler, and on failure it posts what 20.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.OpResult;
import com.pelnolor.http.RequestHsd;

/** 删除家庭 */
class FamilyListDeleteFamilyThread extends Thread {

	final FamilyListActivity owner;
	private final String url;

	FamilyListDeleteFamilyThread(FamilyListActivity activity,String url){
		owner = activity;
		this.url = url;
	}
	
	@Override
	public void run() {
		// The command is sent with null as its last argument, unlike the relation deletes, which
		// pass "".
		OpResult dicResult = new RequestHsd().sendCommand(url,
				"DeleteFamily", "short", null);
		System.out.println("isSuccess:" + dicResult.getSuccess());
		System.out.println("结果getMCValue：" + dicResult.getMessage());
		System.out.println("结果getMCMsg：" + dicResult.getData());
		// Case 11 then finishes the local cleanup and revokes cards. Case 20 hides the progress
		// dialog and shows a failure toast.
		if (dicResult.getSuccess()) {
			Message handlerMsg = owner.loadHandler.obtainMessage();
			handlerMsg.what = 11;
			handlerMsg.obj = dicResult;
			handlerMsg.sendToTarget();
		} else {
			Message handlerMsg = owner.loadHandler.obtainMessage();
			handlerMsg.what = 20;
			handlerMsg.sendToTarget();
		}

	}
	
	
}
