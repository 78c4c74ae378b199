/*
 * Rejects a friend request on a background thread by sending RejectAddFriend for the account;
 * success posts what 7 with the row item so MessageHandler updates its state, and failure posts
 * what 71, which only logs.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.OpResult;
import com.pelnolor.http.RequestHsd;
import com.pelnolor.ui.view.ItemMessageAdd;

class RejectFriendThread extends Thread {
    final ActivityMessage activity;
    private final String account;
    private final ItemMessageAdd item;

    RejectFriendThread(ActivityMessage activityVal, String accountVal, ItemMessageAdd itemMessageAdd) {
        super();
        activity = activityVal;
        account = accountVal;
        item = itemMessageAdd;
    }

    @Override
    public void run() {
        RequestHsd reqHsd = new RequestHsd();
        OpResult result = reqHsd.sendCommand(account,
                "RejectAddFriend", "short", "");
        // Diagnostic prints of the success flag, message and data, made on every outcome before
        // dispatch.
        System.out.println("isSuccess:" + result.getSuccess());
        System.out.println("结果getMCValue：" + result.getMessage());
        System.out.println("结果getMCMsg：" + result.getData());
        if (result.getSuccess()) {
            Message msg = activity.messageHandler.obtainMessage();
            // The row is carried as obj because its view has to be changed on the UI thread, not
            // here.
            msg.obj = item;
            msg.what = 7;
            msg.sendToTarget();
        } else {
            Message msg = activity.messageHandler.obtainMessage();
            msg.what = 71;
            msg.sendToTarget();
        }
    }
}
