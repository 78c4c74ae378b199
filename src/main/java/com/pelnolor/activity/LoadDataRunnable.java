/*
 * Builds the policy request on a worker thread and posts the result to the edit screen's refresh
 * handler tagged arg1 2, where it is read as a JSON object.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.model.CouponBundle;

class LoadDataRunnable implements Runnable {
    final A_ServiceFormEdit activity;

    LoadDataRunnable(A_ServiceFormEdit activity2) {
        this.activity = activity2;
    }

    public void run() {
        Object result = this.activity.buildRequest(CouponBundle.POLICY);
        Message xMsg = this.activity.refreshHandler.obtainMessage();
        xMsg.arg1 = 2;
        xMsg.obj = result;
        this.activity.refreshHandler.sendMessage(xMsg);
    }
}
