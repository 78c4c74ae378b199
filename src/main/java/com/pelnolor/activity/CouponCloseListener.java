/*
 * Closes the held A_ACouponInfo activity by calling finish on each click of its view.
 */
package com.pelnolor.activity;

import android.view.View;

class CouponCloseListener implements View.OnClickListener {

    final  A_ACouponInfo couponInfo;

    CouponCloseListener(A_ACouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    public void onClick(View v) {
        couponInfo.finish();
    }
}
