/*
 * On any message, regardless of its content, makes the single-coupon activity reload through
 * loadFromIntent on this handler's thread.
 */
package com.pelnolor.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class SingleCouponHandler extends Handler {

	final A_ACouponInfo_Single couponInfoSingle;

	SingleCouponHandler(A_ACouponInfo_Single couponInfoSingle) {
		this.couponInfoSingle = couponInfoSingle;
	}

	public void handleMessage(Message msg) {
		couponInfoSingle.loadFromIntent();
		super.handleMessage(msg);
	}
}
