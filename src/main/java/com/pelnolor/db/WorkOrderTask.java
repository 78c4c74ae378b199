/*
 * Background job that downloads repair records for its key. It reports success to DownloadDatas
 * under "AWorkOrder" when a list comes back and failure when the download returns null.
 */
package com.pelnolor.db;

import android.util.Log;

import java.util.ArrayList;

/**
 * 此文件 实现runnable  获取维修记录
 * 
 */
class WorkOrderTask implements Runnable {
	private final String key;
	final DownloadDatas datas;

	WorkOrderTask(DownloadDatas datas, String key) {
		this.datas = datas;
		this.key = key;

	}

	/**
	 * 实现获取维修记录
	 */
	@Override
	public void run() {
		Log.i("TAG", "down:维修记录..");
		ArrayList<String> temp = datas.downloadWorkOrders(key);
		if (temp != null) {
			datas.recordCompletion("AWorkOrder", true);
		} else {
			datas.recordCompletion("AWorkOrder", false);
		}

	}
}
