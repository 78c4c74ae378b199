/*
 * Sums the saved user's valid coupons and posts the result string as what 113, which MainUiHandler
 * shows as the coupon total and uses for the new-coupon prompt.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.AppDataDao;

class CouponAmountThread extends Thread {

	final MainActivityNoBar mainActivity;

	CouponAmountThread(MainActivityNoBar mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void run() {
		String couponAmount = AppDataDao
				.sumValidCoupons(mainActivity.sharedPrefs.getUserId());
		Message msg = mainActivity.updateHandler.obtainMessage();
		msg.obj = couponAmount;
		msg.what = 113;
		msg.sendToTarget();
	}
}
