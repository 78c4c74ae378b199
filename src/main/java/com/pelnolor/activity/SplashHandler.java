/*
 * On any message, posts a DelayedNavigateTask to run one second later on the current thread's
 * looper, which then calls WellCome.checkFirstLaunch.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;

// 延迟加载下一屏
class SplashHandler extends Handler {

	final WellCome welcome;

	SplashHandler(WellCome welcome) {
		this.welcome = welcome;
	}

	public void handleMessage(Message msg) {
		Handler handler = new Handler();
		handler.postDelayed(new DelayedNavigateTask(this), 1000);
	}
}
