/*
 * Accepts a family-join request on a background thread: run sends the ResponsIntoFamily command
 * for the given account through RequestHsd and reports to the activity's messageHandler. Success
 * posts what 4, which updates the row and starts syncFriends; failure posts what 40, which shows a
 * toast.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.OpResult;
import com.pelnolor.http.RequestHsd;
import com.pelnolor.ui.view.ItemMessageAdd;

class AcceptFamilyThread extends Thread {
    final ActivityMessage activity;
    private final String account;
    private final ItemMessageAdd item;

    AcceptFamilyThread(ActivityMessage activityVal, String accountVal, ItemMessageAdd itemMessageAdd) {
        super();
        activity = activityVal;
        account = accountVal;
        item = itemMessageAdd;
    }

    @Override
    public void run() {
        RequestHsd reqHsd = new RequestHsd();
        OpResult result = reqHsd.sendCommand(account,
                "ResponsIntoFamily", "short", "");
        if (result.getSuccess()) {
            Message msg = activity.messageHandler.obtainMessage();
            // The row is passed as obj so that MessageHandler updates its view on the UI thread,
            // not on this worker thread.
            msg.obj = item;
            msg.what = 4;
            msg.sendToTarget();
        } else {
            Message msg = activity.messageHandler.obtainMessage();
            msg.what = 40;
            msg.sendToTarget();
        }
    }
}
