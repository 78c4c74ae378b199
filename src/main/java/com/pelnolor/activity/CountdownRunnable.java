/*
 * Drives the code-resend countdown by posting one arg1 value per second to the register activity's
 * handler.
 */
package com.pelnolor.activity;

import android.os.Message;

class CountdownRunnable implements Runnable {
	final ActivityRegister registerActivity;

	CountdownRunnable(ActivityRegister registerActivity) {
		this.registerActivity = registerActivity;
	}

	@Override
	public void run() {
		// Counts 60 down to 0 inclusive, which is 61 ticks about a second apart, and stops early
		// once isRegistered is true.
		for (int i = 60; i >= 0; i--) {
			if (registerActivity.isRegistered) {
				break;
			}

			System.out.println("获取验证码：走break以后发数");
			Message msg = registerActivity.handler.obtainMessage();
			msg.arg1 = i;
			registerActivity.handler.sendMessage(msg);// 发送

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// Sent whether the loop ran out or broke, so the handler gets a final 0; after a full run
		// 0 arrives twice.
		Message msg2 = registerActivity.handler.obtainMessage();
		msg2.arg1 = 0;
		registerActivity.handler.sendMessage(msg2);// 结束发送
	}

}
