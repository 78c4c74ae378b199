package com.pelnolor.activity;

import android.view.MotionEvent;
import android.view.View;

import com.pelnolor.R;

/**
 * Dismisses the area-selection popup when a touch ends above the pop_layout panel. If the panel's
 * top is 600, an ACTION_UP at y 400 closes the popup, while one at y 700 leaves it open.
 */
class OutsideTouchListener implements View.OnTouchListener{
	final AddressCreateActivity activity;

	OutsideTouchListener(AddressCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(final View v,final MotionEvent event) {
		int height=activity.areaSelectView.findViewById(R.id.pop_layout).getTop();
		int y=(int) event.getY();
		if(event.getAction()==MotionEvent.ACTION_UP){
			if(y<height){
				activity.dismissAreaPopup();
			}
		}
		// Returning true consumes every touch, whether or not it closed the popup.
		return true;
	}

}
