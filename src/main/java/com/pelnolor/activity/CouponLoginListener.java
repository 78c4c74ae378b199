/*
 * Starts NewLoginActivity on top of the held coupon activity whenever the view is clicked. The
 * coupon activity is not finished.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.view.View;

class CouponLoginListener implements View.OnClickListener {
    final A_ACouponInfo couponInfo;

    CouponLoginListener(A_ACouponInfo couponInfo) {
        this.couponInfo = couponInfo;

    }

    public void onClick(View v) {
        Intent intent = new Intent(couponInfo, NewLoginActivity.class);
        couponInfo.startActivity(intent);
    }
}
