/*
 * Background job that downloads the current user's coupons and then notifies the coupon screen's
 * refreshHandler with a message whose arg1 is 1.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.DownloadDatas;
import com.pelnolor.db.PrefsManager;

class DataRefreshTask implements Runnable {
	final A_ACouponInfo_Single activity;

	DataRefreshTask(A_ACouponInfo_Single activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		DownloadDatas d_data = DownloadDatas.create(activity);
		PrefsManager ps = PrefsManager.getInstance(activity);
		String userId = ps.getUserId();
		d_data.downloadCoupons(userId);
		// The message is taken from the handler and sent to it, so it is handled on the handler's
		// thread rather than on this worker thread.
		Message msg = activity.refreshHandler.obtainMessage();
		msg.arg1 = 1;
		activity.refreshHandler.sendMessage(msg);
	}
}
