/*
 * Syncs friends of familyRequestUserId for responseFamilyId on a background thread; success calls
 * updateFamilyAttachTable directly from this thread, and failure posts what 102 so MessageHandler
 * shows a member-download toast.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.DownloadDatas;

class FriendDownloadThread extends Thread {
    final ActivityMessage activity;

    FriendDownloadThread(ActivityMessage activityVal) {
        super();
        activity = activityVal;
    }

    @Override
    public void run() {
        if (DownloadDatas.create(activity.getApplicationContext()).syncFriendsOf(activity.familyRequestUserId, activity.responseFamilyId)) {
            this.activity.updateFamilyAttachTable();
        } else {
            Message msg = activity.messageHandler.obtainMessage();
            msg.what = 102;
            msg.sendToTarget();
        }
    }
}
