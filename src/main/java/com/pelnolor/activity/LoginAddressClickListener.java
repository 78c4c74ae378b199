/*
 * Toggles the address history list: it shows the list when historyShowing is false and hides it
 * otherwise.
 */
package com.pelnolor.activity;

import android.view.View;

class LoginAddressClickListener implements View.OnClickListener {

	final LoginAddressActivity owner;

	LoginAddressClickListener(LoginAddressActivity loginAddressActivity) {
		super();
		owner = loginAddressActivity;
	}

	@Override
	public void onClick(View v) {
		if (!owner.historyShowing) {
			owner.showHistory();
		} else {
			owner.hideHistory();
		}

	}

}
