package com.pelnolor.activity;

/**
 * Ends the "press back again to exit" window: after two seconds a single back press no longer
 * exits.
 */
class ExitResetThread extends Thread {
	final MainActivityNoBar activity;

	ExitResetThread(MainActivityNoBar activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.exitPressed = false;
	}
}
