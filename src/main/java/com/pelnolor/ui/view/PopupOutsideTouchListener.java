/*
 * Dismisses the area popup when a touch is released above the top of its pop_layout view.
 * Returning true consumes every touch.
 */
package com.pelnolor.ui.view;

import android.view.MotionEvent;
import android.view.View;

import com.pelnolor.R;

class PopupOutsideTouchListener implements View.OnTouchListener {
	final AreaSelectPopup popup;
	PopupOutsideTouchListener(AreaSelectPopup popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int top = this.popup.contentView.findViewById(R.id.pop_layout).getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP && y < top) {
			this.popup.dismiss();
		}
		return true;
	}
}
