/*
 * Runs the dictionary update check off the calling thread: it sends the warrant JSON to the
 * IfChangeDic service and posts the reply payload as a string to DictDownloader's static handler,
 * with what 0x101 on success and 0x102 otherwise.
 */
package com.pelnolor.tool;

import android.os.Message;

import com.pelnolor.db.OpResult;
import com.pelnolor.http.RequestHsd;

class UpdateCheckThread extends Thread {

	final DictDownloader owner;

	UpdateCheckThread(DictDownloader d) {
		owner = d;
	}

	@Override
	public void run() {
		String warrantJson = owner.buildWarrantJson();
		
		RequestHsd req = new RequestHsd();
		OpResult out = req.sendCertification(warrantJson, "IfChangeDic", "short", "");
		System.out.println("isSuccess:" + out.getSuccess());
		System.out.println("结果getMCValue：" + out.getMessage());
		System.out.println("结果getMCMsg：" + out.getData());
		if(out.getSuccess()){
			// The handler must already be set through getInstance; it is used here without a null
			// check.
			Message msg = DictDownloader.handler.obtainMessage();
			msg.obj = out.getData().toString();
			msg.what = 0x101;       //数字代表是什么消息
			msg.sendToTarget();
		}else{
			Message msg = DictDownloader.handler.obtainMessage();
			msg.what = 0x102;
			msg.obj = out.getData().toString();
			msg.sendToTarget();
		}
	}
}
