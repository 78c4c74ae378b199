/*
 * Background job that downloads coupons for its key and reports the boolean outcome to the shared
 * DownloadDatas under "ACouponInfo".
 */
package com.pelnolor.db;

import android.util.Log;

/**
 * 此文件 实现runnable  获取抵用券
 * 
 */
class CouponTask implements Runnable {
	private final String key;
	final DownloadDatas datas;

	CouponTask(DownloadDatas datas, String key) {
		this.datas = datas;
		this.key = key;
	}

	/**
	 * 实现获取抵用券
	 */
	@Override
	public void run() {
		Log.i("TAG", "down:抵用券..");
		boolean temp = datas.downloadCoupons(key);
		datas.recordCompletion("ACouponInfo", temp);
	}
}
