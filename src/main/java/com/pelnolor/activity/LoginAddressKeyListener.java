/*
 * Lets the back key close the address history instead of taking its usual action.
 */
package com.pelnolor.activity;

import android.view.KeyEvent;
import android.view.View;

class LoginAddressKeyListener implements View.OnKeyListener {

	final LoginAddressActivity owner;

	LoginAddressKeyListener(LoginAddressActivity loginAddressActivity) {
		super();
		owner = loginAddressActivity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key code is checked, not the action, so both the press and the release hide the
		// history and are consumed.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			owner.hideHistory();
			return true;
		}
		return false;
	}

}
