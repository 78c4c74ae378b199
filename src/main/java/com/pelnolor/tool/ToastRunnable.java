package com.pelnolor.tool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 
 * {用于toast的多线程工具类}
 * 
 */
class ToastRunnable implements Runnable {

	private final Context context;
	private final String message;

	/**
	 * 仅供包内使用.
	 * @param context context引用
	 * @param message string消息
	 */
	ToastRunnable(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	@Override
	public void run() {
		Looper.prepare();// new Looper //可以在子线程里新打开一个Looper组件(从Thread(线程)里创建一个带消息循环(MessageLooper)的Handler(处理)，这样,你就可以处理主线程的消息循环阻塞了。)
		Toast.makeText(this.context, this.message, Toast.LENGTH_SHORT)
				.show();
		// The looper quits once the short toast (2 s) has been shown and hidden, so the thread ends.
		final Looper looper = Looper.myLooper();
		new Handler().postDelayed(new Runnable() {
			public void run() {
				looper.quit();
			}
		}, 4000);
		Looper.loop();// 开始进入循环，直到被手动终止
	}
}
