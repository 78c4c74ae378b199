/*
 * Click handler on the coupon screen that opens the login activity without waiting for a result.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.view.View;

class LoginClickListener implements View.OnClickListener {
	final A_ACouponInfo_Single activity;

	LoginClickListener(A_ACouponInfo_Single activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, NewLoginActivity.class);
		activity.startActivity(intent);
	}
}
