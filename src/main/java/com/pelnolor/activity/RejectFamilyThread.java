/*
 * Rejects a family-join request on a background thread by sending RejectIntoFamily for the
 * account; success posts what 8 with the row item, which MessageHandler marks as handled, and
 * failure posts what 81, which only logs.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.OpResult;
import com.pelnolor.http.RequestHsd;
import com.pelnolor.ui.view.ItemMessageAdd;

class RejectFamilyThread extends Thread {
    final ActivityMessage activity;
    private final String account;
    private final ItemMessageAdd item;

    RejectFamilyThread(ActivityMessage activityVal, String accountVal, ItemMessageAdd itemMessageAdd) {
        super();
        activity = activityVal;
        account = accountVal;
        item = itemMessageAdd;
    }

    @Override
    public void run() {
        RequestHsd reqHsd = new RequestHsd();
        OpResult result = reqHsd.sendCommand(account,
                "RejectIntoFamily", "short", "");
        if (result.getSuccess()) {
            Message msg = activity.messageHandler.obtainMessage();
            // The row is carried as obj so that its view is updated on the UI thread.
            msg.obj = item;
            msg.what = 8;
            msg.sendToTarget();
        } else {
            Message msg = activity.messageHandler.obtainMessage();
            msg.what = 81;
            msg.sendToTarget();
        }
    }
}
