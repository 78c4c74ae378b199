/*
 * Closes the more popup on any touch on its content view and restores the plain "more" icon.
 * Returning false leaves the touch unconsumed.
 */
package com.pelnolor.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.pelnolor.R;

  class MenuTouchListener implements View.OnTouchListener{
	
	final MoreMenuClickListener outer;
	
	private final ImageView moreButton;
	
	
	MenuTouchListener(final MoreMenuClickListener outer, final ImageView imageView) {
		this.outer = outer;
		moreButton=imageView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
        outer.activity.dismissMenu();
        moreButton.setBackgroundResource(R.drawable.shouye_more);
		return false;
	}

}
