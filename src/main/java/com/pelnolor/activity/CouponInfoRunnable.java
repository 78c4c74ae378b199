/*
 * Downloads the times cards for the user ID stored in PrefsManager, then posts a message with arg1
 * set to 2 to info's diyongquanHandler.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.DownloadDatas;
import com.pelnolor.db.PrefsManager;

/**
 * 下载次卡线程
 */
class CouponInfoRunnable implements Runnable {

	final A_ACouponInfo info;

	CouponInfoRunnable(A_ACouponInfo info) {
		this.info = info;
	}

	@Override
	public void run() {
		DownloadDatas.create(info).downloadTimesCards(
				PrefsManager.getInstance(info).getUserId());
		// The message is sent once the download call returns, whatever its outcome, because no
		// result is checked.
		Message msg = info.diyongquanHandler.obtainMessage();
		msg.arg1 = 2;
		info.diyongquanHandler.sendMessage(msg);
	}
}
