package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.DbHelper;

class InitDataFallbackTask implements Runnable {
    final  WellCome welcome;
   
    InitDataFallbackTask(WellCome welcome) {
        this.welcome = welcome;
    }

    /**
     * Copies the database and clears the stored login before sending arg1 0. If anything throws,
     * arg1 0 is still sent.
     */
    public void run() {
        try {
            DbHelper.getInstance().copyDatabase(welcome);
            welcome.settings.clearLogin();
            Message m = this.welcome.handler.obtainMessage();
            m.arg1 = 0;
            this.welcome.handler.sendMessage(m);
        } catch (Exception ex) {
            Message m = this.welcome.handler.obtainMessage();
            m.arg1 = 0;
            this.welcome.handler.sendMessage(m);
        }
    }
}
