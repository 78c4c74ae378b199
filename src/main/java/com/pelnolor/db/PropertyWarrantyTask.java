/*
 * Background job that downloads property records for the given list, then downloads warranty cards
 * for the properties returned. It reports completion as true under one combined key, whether or
 * not the property download returned anything.
 */
package com.pelnolor.db;

import android.util.Log;

import java.util.ArrayList;

/**
 * 此文件 实现runnable  获取家当保修卡基本数据
 * 
 */
class PropertyWarrantyTask implements Runnable {
	private final ArrayList records;
	final DownloadDatas datas;

	PropertyWarrantyTask(DownloadDatas datas, ArrayList records_) {
		this.datas = datas;
		this.records = records_;
	}

	/**
	 * 实现获取家当保修卡基本数据
	 */
	@Override
	public void run() {
		Log.i("TAG", "down:家当保修卡..");
		ArrayList<String> propertys = datas.downloadProperties(records, null);
		if (propertys != null) {
			datas.downloadWarrantyCards(propertys, null);
		}
		datas.recordCompletion("APropertyInfoAWarrantyCardInfo", true);

	}
}
