/*
 * Click handler that closes the coupon activity it was built with by calling finish on it.
 */
package com.pelnolor.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final A_ACouponInfo_Single activity;

	BackClickListener(A_ACouponInfo_Single activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
