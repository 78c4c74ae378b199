/*
 * Receives the outcome of clearing messages: arg1 1 empties the message list by removing its
 * adapter, and any other value, including the default 0, shows a toast asking the user to retry.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MessageClearHandler extends Handler {
    final ActivityMessage activity;
    MessageClearHandler(ActivityMessage activityVal) {
        super();
        activity = activityVal;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 == 1) {
            activity.messageList.setAdapter(null);
        } else {
            Toast.makeText(activity, "清空失败，请重新尝试", Toast.LENGTH_SHORT).show();
        }
        super.handleMessage(msg);
    }
}
