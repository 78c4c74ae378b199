/*
 * Runnable posted by SplashHandler that, when run, calls checkFirstLaunch on that handler's
 * WellCome activity.
 */
package com.pelnolor.activity;

class DelayedNavigateTask implements Runnable {

	private final SplashHandler handler;

	DelayedNavigateTask(SplashHandler handler) {
		this.handler = handler;
	}

	public void run() {
		handler.welcome.checkFirstLaunch();
	}
}
