/*
 * Drives the height animation from a worker thread. Every 3 ms it asks the layout handler to step
 * the height, and once currentHeight equals targetHeight it sends arg1 -1 and stops.
 */
package com.pelnolor.ui.view;

import android.os.Message;

class OpenViewAnimRunnable implements Runnable {
	final CustomOpenView view;
	OpenViewAnimRunnable(CustomOpenView view) {
		this.view = view;
	}

	@Override
	public void run() {
		while (true) {
			if (this.view.currentHeight == this.view.targetHeight) {
				Message msg = this.view.layoutHandler.obtainMessage();
				msg.arg1 = -1;
				this.view.layoutHandler.sendMessage(msg);
				break;
			}
			Message msg = this.view.layoutHandler.obtainMessage();
			msg.arg1 = 1;
			this.view.layoutHandler.sendMessage(msg);
			try {
				Thread.sleep(3);
			} catch (Exception e) {
			}
		}
	}
}
