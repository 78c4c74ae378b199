/*
 * Finishes the activity once five minutes pass with no call to onActivity. Each onActivity cancels
 * the pending task and schedules a new one on a single daemon thread, and that task posts finish
 * to the UI thread. The constructor starts the first countdown. After shutdown cancels it and
 * stops the executor, onActivity schedules nothing.
 */
package com.pelnolor.decoding;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 扫描界面长时间无操作时关闭界面。
 */
public final class InactivityTimer {

	private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;

	private final Activity activity;
	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r);
			// A daemon thread does not keep the process alive on its own.
			thread.setDaemon(true);
			return thread;
		}
	});
	private ScheduledFuture<?> finishFuture;

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		onActivity();
	}

	/** Restarts the countdown. */
	public synchronized void onActivity() {
		cancel();
		if (!executor.isShutdown()) {
			finishFuture = executor.schedule(new Runnable() {
				@Override
				public void run() {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							activity.finish();
						}
					});
				}
			}, INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
		}
	}

	private void cancel() {
		if (finishFuture != null) {
			finishFuture.cancel(true);
			finishFuture = null;
		}
	}

	public synchronized void shutdown() {
		cancel();
		executor.shutdownNow();
	}
}
