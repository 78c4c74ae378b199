package com.pelnolor.activity;

import android.os.Message;
import android.util.Log;

import com.pelnolor.db.DbHelper;
import com.pelnolor.tool.AppUtils;

class InitDataTask implements Runnable {
    final WellCome welcome;

    InitDataTask(WellCome welcome) {
        this.welcome = welcome;
    }

    /**
     * Copies the database and sets hasLoginInfo when a non-empty user id is stored, then sends
     * arg1 1. Any exception is logged and the message is still sent.
     */
    public void run() {
        try {
            DbHelper.getInstance().copyDatabase(this.welcome);
            if (welcome.settings.getUserId() != null && welcome.settings.getUserId().length() > 0) {
                AppUtils.hasLoginInfo = true;
            }
            Message message = this.welcome.handler.obtainMessage();
            message.arg1 = 1;
            this.welcome.handler.sendMessage(message);
        } catch (Exception ex) {
            Log.e("InitDataTask", "Initialisation failed", ex);
            Message message = this.welcome.handler.obtainMessage();
            message.arg1 = 1;
            this.welcome.handler.sendMessage(message);
        }
    }
}
