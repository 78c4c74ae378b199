/*
 * Dismisses the area popup when a touch is released above the top of its pop_layout view, and
 * consumes every touch.
 */
package com.pelnolor.activity;

import android.view.MotionEvent;
import android.view.View;

import com.pelnolor.R;

class FamilyCreateTouchListener implements View.OnTouchListener {

	final FamilyCreateActivity activity;

	FamilyCreateTouchListener(FamilyCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The top edge is read on each event, so it follows layout changes. Example: with a top of
		// 400, releasing at y 250 dismisses the popup, while releasing at y 500 does not.
		int height = activity.areaPopupView.findViewById(R.id.pop_layout).getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < height) {
				activity.dismissPopup();
			}
		}
		// Returning true consumes ACTION_DOWN as well, which Android requires before it delivers
		// the ACTION_UP this check waits for.
		return true;
	}

}
