/*
 * Hides the address history on any touch of the view it is attached to.
 */
package com.pelnolor.activity;

import android.view.MotionEvent;
import android.view.View;

class LoginAddressTouchListener implements View.OnTouchListener {

	final LoginAddressActivity owner;

	LoginAddressTouchListener(LoginAddressActivity loginAddressActivity) {
		super();
		owner = loginAddressActivity;
	}

	public boolean onTouch(View view, MotionEvent event) {
		owner.hideHistory();
		// Returning true consumes every touch event, so the view itself never receives one.
		return true;
	}
}
