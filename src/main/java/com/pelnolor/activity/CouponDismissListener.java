package com.pelnolor.activity;

import android.view.View;

class CouponDismissListener implements View.OnClickListener {
    final  A_ACouponInfo couponInfo;
   
    CouponDismissListener(A_ACouponInfo this$0) {
        couponInfo=this$0;
    }

    /**
     * Finishes A_ACouponInfo; no state is cleared first.
     */
    public void onClick(View v) {

        couponInfo.finish();
    }
}
