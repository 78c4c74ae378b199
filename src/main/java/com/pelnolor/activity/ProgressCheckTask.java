/*
 * Downloads the order records for the current work order on a background thread and reports
 * through refreshHandler: arg1 1 when downloadOrderRecords succeeds and arg1 0 when it fails, with
 * no obj attached either way.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.DownloadDatas;

class ProgressCheckTask implements Runnable {
    final A_ServiceFormProgress progress;
    ProgressCheckTask(A_ServiceFormProgress progressVal) {
        progress = progressVal;
    }

    public void run() {
        DownloadDatas downloadDatas = DownloadDatas.create(progress);
        if (downloadDatas.downloadOrderRecords(progress.workOrder.getId())) {
            Message msg = progress.refreshHandler.obtainMessage();
            msg.arg1 = 1;
            progress.refreshHandler.sendMessage(msg);
        } else {
            Message msg = progress.refreshHandler.obtainMessage();
            msg.arg1 = 0;
            progress.refreshHandler.sendMessage(msg);
        }
    }
}
