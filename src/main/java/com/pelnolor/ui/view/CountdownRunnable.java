package com.pelnolor.ui.view;

import android.os.Message;

class CountdownRunnable implements Runnable {
	final CustomPhotoListViewNew list;
	CountdownRunnable(CustomPhotoListViewNew list) {
		this.list = list;
	}

	@Override
	public void run() {
		// Counts countdown down once a second (startCountdown may set it back to 5), then asks the
		// reset handler to hide the delete icons and mark the countdown idle.
		while (this.list.countdown > 0) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				break;
			}
			this.list.countdown--;
		}
		Message msg = this.list.refreshHandler.obtainMessage();
		msg.arg1 = 1;
		this.list.refreshHandler.sendMessage(msg);
	}
}
