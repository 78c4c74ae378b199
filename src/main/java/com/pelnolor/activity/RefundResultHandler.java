/*
 * Ends a refund request on the progress screen: it closes the progress dialog if shown, then
 * toasts success for arg1 1 or the message in obj otherwise.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;

import com.pelnolor.tool.AppUtils;

class RefundResultHandler extends Handler {
    final A_ServiceFormProgress activity;

    RefundResultHandler(A_ServiceFormProgress activity2) {
        this.activity = activity2;
    }

    public void handleMessage(Message msg) {
        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        if (msg.arg1 == 1) {
            AppUtils.showToast("退单成功", this.activity);
        } else {
            // Any other arg1 must carry a String in obj for this cast.
            AppUtils.showToast((String) msg.obj, this.activity);
        }
        super.handleMessage(msg);
    }
}
