/*
 * Reports the submit result string on the main thread. It closes the progress dialog and toasts
 * the text. On the exact success text, it broadcasts a voucher count update, returns to the form
 * list and finishes the edit screen.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pelnolor.tool.AppUtils;

class SubmitResultHandler extends Handler {
    final A_ServiceFormEdit activity;

    SubmitResultHandler(A_ServiceFormEdit activity2) {
        this.activity = activity2;
    }

    public void handleMessage(Message msg) {
        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        String value = (String) msg.obj;
        AppUtils.showToast(value, this.activity);
        // Any other string, such as an error message, leaves the user on the edit screen.
        if (value.equals("提交成功")) {
            Intent intent = new Intent();
            intent.setAction("com.pelnolor.activity.updateVourNum");
            this.activity.sendBroadcast(intent);
            Intent intent2 = new Intent(this.activity, A_ServiceFormList.class);
            // A list already on top is reused.
            intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.activity.startActivity(intent2);
            this.activity.finish();
        }
        super.handleMessage(msg);
    }
}
