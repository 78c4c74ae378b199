/*
 * Runs one upload pass: reads all unsynced rows and uploads them. It broadcasts updateVourNum when
 * any row succeeded. It stops right away on a network failure; otherwise it clears
 * SyncManager.instance at the end.
 */
package com.pelnolor.db;

import android.content.Intent;

import com.pelnolor.MyApplication;

import java.util.ArrayList;

class SyncWorker implements Runnable {

	@Override
	public void run() {
		int i;
		for (i = 0; i < 1; i++) {
			ArrayList<ArrayList<Object>> containers = SyncManager.queryAllUnsynced();
			if (containers.size() == 0) {
				break;
			}
			System.out.println("所有数据："+containers);
		    int stat = SyncManager.uploadRecords(containers);	
			if (stat==2) { // 网络异常，连接服务器异常				
				break;
			} else if(stat==1){
				Intent intent = new Intent();

				intent.setAction("com.pelnolor.activity.updateVourNum");

				MyApplication.getInstance().sendBroadcast(intent);
			}					
			
			SyncManager.instance = null;
			
		}
	}
}
