/*
 * Downloads coupons for the stored user id through DownloadDatas, then signals
 * info.diyongquanHandler. The message is sent after downloadCoupons returns, whatever the outcome.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.DownloadDatas;
import com.pelnolor.db.PrefsManager;

class CouponDownloadRunnable implements Runnable {
	
	final A_ACouponInfo info;
	
	CouponDownloadRunnable(A_ACouponInfo info){
		this.info = info;
	}

	@Override
	public void run() {
		DownloadDatas downloadDatas = DownloadDatas
				.create(info);
		downloadDatas.downloadCoupons(PrefsManager
				.getInstance(info).getUserId());

		Message msg = info.diyongquanHandler
				.obtainMessage();
		// The flag goes in arg1, not what, so the receiving handler has to check arg1.
		msg.arg1 = 1;
		info.diyongquanHandler.sendMessage(msg);

	}

}
