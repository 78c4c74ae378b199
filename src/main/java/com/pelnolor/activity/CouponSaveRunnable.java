/*
 * Runs the times-card download for the given list on a worker thread, then posts a completion
 * message to the activity's diyongquanHandler.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.DownloadDatas;

import java.util.ArrayList;

class CouponSaveRunnable implements Runnable {

	final A_ACouponInfo owner;
	private final ArrayList localTimesCards;

	CouponSaveRunnable(A_ACouponInfo info, ArrayList localTimesCards) {
		owner = info;
		this.localTimesCards = localTimesCards;
	}

	public void run() {
		// 创建更新对象
		DownloadDatas datas = DownloadDatas
				.create(owner);
		datas.downloadTimesCardDics(localTimesCards);
		// 发通知
		Message msg = owner.diyongquanHandler.obtainMessage();
		// The completion is tagged in arg1 with 3, not in what.
		msg.arg1 = 3;
		owner.diyongquanHandler.sendMessage(msg);
	}

}
