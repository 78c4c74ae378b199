/*
 * Counts the user's possessions on a worker thread and posts the count string as message 1000,
 * which the list handler shows in the possession-number view.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.AppDataDao;

class PossessionNameLoadThread extends Thread {
    PossessionNameLoadThread(PossessionListActivity activity2) {
        activity = activity2;
    }

    final PossessionListActivity activity;

    @Override
    public void run() {
        String num = AppDataDao.countUserProperties(activity.familyId);
        Message message = activity.handler.obtainMessage();
        message.what = 1000;
        message.obj = num;
        message.sendToTarget();
    }
}
