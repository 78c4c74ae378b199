/*
 * Sends the DownLoadFriends command for an account on a background thread and passes the outcome
 * to the activity's messageHandler. On success the whole OpResult goes as obj with what 2, where
 * MessageHandler parses its data into FriendInfo records; on failure only what 20 is sent.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.OpResult;
import com.pelnolor.http.RequestHsd;

class DownloadFriendsThread extends Thread {
    final ActivityMessage activity;
    private final String account;

    DownloadFriendsThread(ActivityMessage activityVal, String accountVal) {
        super();
        activity = activityVal;
        account = accountVal;
    }

    @Override
    public void run() {
        RequestHsd reqHsd = new RequestHsd();
        OpResult result = reqHsd.sendCommand(account,
                "DownLoadFriends", "short", "");
        // Diagnostic prints of the success flag, message and data, made on every outcome before
        // dispatch.
        System.out.println("isSuccess:" + result.getSuccess());
        System.out.println("结果getMCValue：" + result.getMessage());
        System.out.println("结果getMCMsg：" + result.getData());
        if (result.getSuccess()) {
            Message msg = activity.messageHandler.obtainMessage();
            msg.obj = result;
            msg.what = 2;
            msg.sendToTarget();
        } else {
            Message msg = activity.messageHandler.obtainMessage();
            msg.what = 20;
            msg.sendToTarget();
        }
    }
}
