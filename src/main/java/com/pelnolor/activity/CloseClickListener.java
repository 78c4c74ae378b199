/*
 * Click handler that dismisses the coupon activity by finishing it, with no result set.
 */
package com.pelnolor.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final A_ACouponInfo_Single activity;

	CloseClickListener(A_ACouponInfo_Single activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
