package com.gghl.view.wheelview;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Stand-in for the gghl wheel-view library's screen helper (not served by any registry): the
 * screen height in pixels.
 */
public class WheelViewBuilder {

	private final Activity activity;

	public WheelViewBuilder(Activity activity) {
		this.activity = activity;
	}

	public int getScreenHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}
}
