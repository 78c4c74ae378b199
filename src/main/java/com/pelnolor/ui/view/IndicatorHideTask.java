/*
 * Hides the alphabet bar's hint view when it exists and is visible; INVISIBLE keeps its layout
 * space, unlike GONE.
 */
package com.pelnolor.ui.view;

import android.widget.TextView;

/**
 * 
 * @Description 自定义隐藏指示器类，类中重写了运行方法
 */
class IndicatorHideTask implements Runnable {
	final QuickAlphabeticBar bar;
	IndicatorHideTask(QuickAlphabeticBar bar) {
		this.bar = bar;
	}

	@Override
	public void run() {
		if (bar.hintView != null && bar.hintView.getVisibility() == TextView.VISIBLE)
			bar.hintView.setVisibility(TextView.INVISIBLE);
	}
}
