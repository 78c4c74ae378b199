/*
 * Runs on a worker thread and sends the photo control's handler one message with arg1 set to 1, so
 * the handling happens on the handler's thread.
 */
package com.pelnolor.ui.view;

import android.os.Message;

class AddPhotoRefreshRunnable implements Runnable {
	final AddPhotoClickListener listener;

	AddPhotoRefreshRunnable(AddPhotoClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		Message msg = listener.photo.handler.obtainMessage();
		msg.arg1 = 1;
		listener.photo.handler.sendMessage(msg);
	}
}
