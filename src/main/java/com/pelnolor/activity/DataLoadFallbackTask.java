package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.DbHelper;

class DataLoadFallbackTask implements Runnable {

	private final WellCome welcome;

	DataLoadFallbackTask(WellCome welcome) {
		this.welcome = welcome;
	}

	/**
	 * Same steps as InitDataFallbackTask: copy the database, clear the login, send arg1 0. An
	 * exception still sends the message.
	 */
	public void run() {
		try {
			DbHelper.getInstance().copyDatabase(welcome);
			welcome.settings.clearLogin();
			Message m = welcome.handler.obtainMessage();
			m.arg1 = 0;
			welcome.handler.sendMessage(m);
		} catch (Exception ignored) {
			Message m = welcome.handler.obtainMessage();
			m.arg1 = 0;
			welcome.handler.sendMessage(m);
		}
	}
}
