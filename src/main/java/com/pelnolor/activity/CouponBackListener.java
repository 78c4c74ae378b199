/*
 * Closes the held A_ACouponInfo activity by calling finish whenever the attached view is clicked.
 */
package com.pelnolor.activity;

import android.view.View;

class CouponBackListener implements View.OnClickListener {
    final A_ACouponInfo couponInfo;

    CouponBackListener(A_ACouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    public void onClick(View v) {
        couponInfo.finish();
    }
}
