/*
 * Clicking the attached view ends the held A_ACouponInfo activity through its finish method.
 */
package com.pelnolor.activity;

import android.view.View;

class CouponDismissListener implements View.OnClickListener {
    final  A_ACouponInfo couponInfo;
   
    CouponDismissListener(A_ACouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    public void onClick(View v) {

        couponInfo.finish();
    }
}
