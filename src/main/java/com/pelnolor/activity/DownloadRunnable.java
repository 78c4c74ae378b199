/*
 * Downloads the saved user's coupons through a new DownloadDatas and reports the result to the
 * main activity's update handler as what 115 on success or 116 on failure.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.DownloadDatas;
import com.pelnolor.db.PrefsManager;

class DownloadRunnable implements Runnable {

	final MainActivityNoBar mainActivity;

	DownloadRunnable(MainActivityNoBar mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void run() {
		DownloadDatas downloadDatas = DownloadDatas.create(mainActivity);
		boolean isSuccess = downloadDatas.downloadCoupons(PrefsManager
				.getInstance(mainActivity).getUserId());
		System.out.println("下载是否成功" + isSuccess);
		// MainUiHandler treats both codes the same way, hiding the progress bar and refreshing the
		// coupon info, so a failed download still clears the spinner.
		if (isSuccess) {
			Message msg = mainActivity.updateHandler.obtainMessage();
			msg.what = 115;
			msg.sendToTarget();
		} else {
			Message msg = mainActivity.updateHandler.obtainMessage();
			msg.what = 116;
			msg.sendToTarget();
		}
	}

}
