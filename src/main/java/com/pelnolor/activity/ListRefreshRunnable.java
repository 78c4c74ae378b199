/*
 * Loads the user's service forms on a background thread and reports them to the result handler. If
 * any exist, it then downloads fresh work orders and copies their statuses into the list shown.
 * Progress around the download is signalled through the reload handler, arg1 2 before and arg1 1
 * after, so the spinner shows and then hides.
 */
package com.pelnolor.activity;

import android.os.Message;
import android.util.Log;

import com.pelnolor.db.DownloadDatas;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.model.WorkOrder;

import java.util.ArrayList;

class ListRefreshRunnable implements Runnable {
    final A_ServiceFormList activity;

    ListRefreshRunnable(A_ServiceFormList activity2) {
        this.activity = activity2;
    }

    public void run() {
        ArrayList<WorkOrder> forms = this.activity.queryServiceForms(this.activity.userId);
        Message msg = this.activity.resultHandler.obtainMessage();
        // A null or empty result sends arg1 0 with no object; otherwise arg1 1 carries the list.
        if (forms == null || forms.size() <= 0) {
            msg.arg1 = 0;
        } else {
            msg.arg1 = 1;
            msg.obj = forms;
        }
        this.activity.resultHandler.sendMessage(msg);
        if (forms != null && forms.size() > 0) {
            Log.i("TAG", "刷新状态");
            Message xMsg = this.activity.reloadHandler.obtainMessage();
            xMsg.arg1 = 2;
            this.activity.reloadHandler.sendMessage(xMsg);
            DownloadDatas.create(this.activity).downloadWorkOrders(PrefsManager.getInstance(this.activity).getUserId());
            ArrayList<WorkOrder> refreshForms = this.activity.queryServiceForms(this.activity.userId);
            // copy the refreshed status onto matching orders at the same position
            for (int i2 = 0; i2 < this.activity.forms.size(); i2++) {
                try {
                    // Positions whose order ids differ, or that lie past the end of the refreshed
                    // list, are skipped by the check or by the caught exception.
                    if (((WorkOrder) this.activity.forms.get(i2)).getOrderId().equals(((WorkOrder) refreshForms.get(i2)).getOrderId())) {
                        ((WorkOrder) this.activity.forms.get(i2)).setStatus(((WorkOrder) refreshForms.get(i2)).getStatus());
                    }
                } catch (Exception e) {
                }
            }
            Message xxMsg = this.activity.reloadHandler.obtainMessage();
            xxMsg.arg1 = 1;
            this.activity.reloadHandler.sendMessage(xxMsg);
        }
    }
}
