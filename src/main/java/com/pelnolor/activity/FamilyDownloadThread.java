/*
 * Syncs the agreed family's user record on a background thread; on success it calls
 * updateFamilyJson with the same agreedFamilyId from this thread, and on failure it posts what 101
 * for an interruption toast.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.DownloadDatas;

class FamilyDownloadThread extends Thread {
    final ActivityMessage activity;
    FamilyDownloadThread(ActivityMessage activityVal) {
        super();
        activity = activityVal;
    }

    @Override
    public void run() {
        if (DownloadDatas.create(activity.getApplicationContext()).syncUserById(activity.agreedFamilyId)) {
            this.activity.updateFamilyJson(activity.agreedFamilyId);
        } else {
            Message msg = activity.messageHandler.obtainMessage();
            msg.what = 101;
            msg.sendToTarget();
        }
    }
}
