/*
 * Runs off the main thread: it waits about a second, builds the coupon request, and posts the
 * result to the edit screen's refresh handler tagged arg1 1.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.model.CouponBundle;

class DelayedLoadRunnable implements Runnable {
    final A_ServiceFormEdit activity;

    DelayedLoadRunnable(A_ServiceFormEdit activity2) {
        this.activity = activity2;
    }

    public void run() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // An interrupt only prints the trace, and the request is still built and sent.
            e.printStackTrace();
        }
        Object result = this.activity.buildRequest(CouponBundle.COUPON);
        Message xMsg = this.activity.refreshHandler.obtainMessage();
        xMsg.arg1 = 1;
        xMsg.obj = result;
        this.activity.refreshHandler.sendMessage(xMsg);
    }
}
