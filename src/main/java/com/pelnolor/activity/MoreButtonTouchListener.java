/*
 * Set as the touch hook for the more button, so it runs on every touch event, whether down, move
 * or up.
 */
package com.pelnolor.activity;

import android.view.MotionEvent;
import android.view.View;

import com.pelnolor.R;

/**
 * 触摸时收起菜单弹窗并恢复更多按钮背景
 */
class MoreButtonTouchListener implements View.OnTouchListener {

	final MainActivityNoBar mainActivity;
	
	MoreButtonTouchListener(MainActivityNoBar mainActivity) {
		this.mainActivity = mainActivity;
	}
	
	@Override
	public boolean onTouch(View v,
			MotionEvent event) {
		mainActivity.dismissMenuPopup();
		mainActivity.menuImage
				.setBackgroundResource(R.drawable.shouye_more);
		// Returning false leaves the event unconsumed, so the touched view still gets its normal
		// click handling.
		return false;
	}
}
