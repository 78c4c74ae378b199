/*
 * On click, opens NewLoginActivity from the held coupon activity. That activity stays on the back
 * stack because finish is not called.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.view.View;

class CouponLoginClickListener implements View.OnClickListener {

    final A_ACouponInfo couponInfo;


    CouponLoginClickListener(A_ACouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    public void onClick(View v) {
        Intent intent = new Intent(couponInfo, NewLoginActivity.class);
        couponInfo.startActivity(intent);
    }
}
