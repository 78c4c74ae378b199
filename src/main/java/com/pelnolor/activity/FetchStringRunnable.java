/*
 * Submits the form on a worker thread and posts the returned string to the policy handler, which
 * receives it as msg.obj.
 */
package com.pelnolor.activity;

import android.os.Message;

class FetchStringRunnable implements Runnable {
    final A_ServiceFormEdit activity;

    FetchStringRunnable(A_ServiceFormEdit activity2) {
        this.activity = activity2;
    }

    public void run() {
        String value = this.activity.submitForm();
        Message xMsg = this.activity.policyHandler.obtainMessage();
        xMsg.obj = value;
        this.activity.policyHandler.sendMessage(xMsg);
    }
}
