/*
 * Runs on the thread that PhotoListClickListener starts, and sends one message with arg1 1 to the
 * list view's handler.
 */
package com.pelnolor.ui.view;

import android.os.Message;

class PhotoListRefreshRunnable implements Runnable {
	final PhotoListClickListener listener;
	PhotoListRefreshRunnable(PhotoListClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		Message msg = listener.view.handler.obtainMessage();
		msg.arg1 = 1;
		listener.view.handler.sendMessage(msg);
	}
}
