/*
 * Back button handler for the coupon info screen; it only finishes that activity, which returns to
 * whichever screen started it.
 */
package com.pelnolor.activity;

import android.view.View;

class CouponInfoBackClickListener implements View.OnClickListener {

	final A_ACouponInfo couponActivity;

	CouponInfoBackClickListener(A_ACouponInfo couponActivity) {
		this.couponActivity = couponActivity;
	}

	@Override
	public void onClick(View v) {
		couponActivity.finish();
	}
}
