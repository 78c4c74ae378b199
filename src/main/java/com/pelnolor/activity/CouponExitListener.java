/*
 * On click, finishes the A_ACouponInfo activity passed in at construction, closing that screen.
 */
package com.pelnolor.activity;

import android.view.View;

class CouponExitListener implements View.OnClickListener {
    final  A_ACouponInfo couponInfo;
   
    CouponExitListener(A_ACouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    public void onClick(View v) {
        couponInfo.finish();
    }
}
