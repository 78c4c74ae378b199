/*
 * Updates the list screen's title-bar progress indicator on the main thread, for messages posted
 * by the background status refresh.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

class ListRefreshHandler extends Handler {
    final A_ServiceFormList activity;

    ListRefreshHandler(A_ServiceFormList activity2) {
        this.activity = activity2;
    }

    public void handleMessage(Message msg) {
        // arg1 1 hides the title-bar progress and redraws; arg1 2 shows it. Other
        // values change nothing.
        if (msg.arg1 == 1) {
            Log.i("TAG", "刷新状态完成");
            this.activity.titleBar.progressBar.setVisibility(View.GONE);
            // Redraws after the worker has copied the refreshed statuses into the shared forms
            // list.
            this.activity.adapter.notifyDataSetChanged();
        } else if (msg.arg1 == 2) {
            this.activity.titleBar.progressBar.setVisibility(View.VISIBLE);
        }
        super.handleMessage(msg);
    }
}
