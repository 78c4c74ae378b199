/*
 * Handles the coupon list posted for the single-coupon activity. It dismisses the progress dialog,
 * then either binds the list to pullListView through a new adapter or, for arg1 0, shows a toast
 * and closes the activity.
 */
package com.pelnolor.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.pelnolor.adapter.CouponListAdapter;
import com.pelnolor.model.CouponInfo;
import com.pelnolor.tool.AppUtils;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
class SingleCouponListHandler extends Handler {

	final A_ACouponInfo_Single couponInfoSingle;

	@SuppressWarnings("unchecked")
	SingleCouponListHandler(A_ACouponInfo_Single couponInfoSingle) {
		this.couponInfoSingle = couponInfoSingle;
	}

	public void handleMessage(Message msg) {
		// Dismissing before the arg1 check closes the dialog for every message, even ones with
		// arg1 other than 0 or 1.
		if (couponInfoSingle.progressDialog.isShowing()) {
			couponInfoSingle.progressDialog.dismiss();
		}
		if (msg.arg1 == 1) {
			ArrayList<CouponInfo> coupons = (ArrayList<CouponInfo>) msg.obj;
			couponInfoSingle.adapter = new CouponListAdapter(couponInfoSingle,
					coupons);
			couponInfoSingle.pullListView
					.setAdapter(couponInfoSingle.adapter);
		} else if (msg.arg1 == 0) {
			AppUtils.showToast("无可用抵用券！", couponInfoSingle);
			couponInfoSingle.finish();
		}
		super.handleMessage(msg);
	}
}
