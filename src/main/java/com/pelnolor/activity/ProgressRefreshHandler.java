/*
 * Finishes a progress refresh on the order progress screen. arg1 1 means success: it toasts,
 * reloads the order's work records and shows them. Anything else toasts a network failure.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelnolor.tool.AppUtils;

import java.util.ArrayList;

class ProgressRefreshHandler extends Handler {
    final A_ServiceFormProgress activity;

    ProgressRefreshHandler(A_ServiceFormProgress activity2) {
        this.activity = activity2;
    }

    public void handleMessage(Message msg) {
        if (msg.arg1 == 1) {
            AppUtils.showToast("已刷新！", this.activity);
            ArrayList workRecords = this.activity.queryRecords(this.activity.workOrder.getId());
            // With no records, as on failure, the header text reverts, the refresh link reappears
            // and the spinner hides.
            if (workRecords != null) {
                this.activity.showProgress(workRecords);
            } else {
                this.activity.progressText.setText("进度跟踪");
                this.activity.refreshText.setVisibility(View.VISIBLE);
                this.activity.progressBar.setVisibility(View.GONE);
            }
        } else {
            this.activity.progressText.setText("进度跟踪");
            this.activity.refreshText.setVisibility(View.VISIBLE);
            this.activity.progressBar.setVisibility(View.GONE);
            AppUtils.showToast("亲，网络状况不佳，刷新失败啦", this.activity);
        }
        super.handleMessage(msg);
    }
}
