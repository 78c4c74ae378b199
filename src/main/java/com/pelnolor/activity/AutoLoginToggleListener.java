/*
 * Flips an image toggle on each click, using the view's tag as the only record of its state: a
 * null tag means one state, the string "1" the other.
 */
package com.pelnolor.activity;

import android.view.View;

import com.pelnolor.R;

class AutoLoginToggleListener implements View.OnClickListener {
	final ActivityRegisterTwo registerTwoActivity;

	AutoLoginToggleListener(ActivityRegisterTwo registerTwoActivity) {
		this.registerTwoActivity = registerTwoActivity;
	}

	@Override
	public void onClick(View v) {
		// The first click on a fresh icon (tag null) sets "1" and shows auto_login; the next click
		// clears the tag and shows auto_login_selected.
		if (registerTwoActivity.agreementIcon.getTag() == null) {
			registerTwoActivity.agreementIcon.setTag("1");
			registerTwoActivity.agreementIcon.setImageResource(R.drawable.auto_login);
		} else {
			registerTwoActivity.agreementIcon.setTag(null);
			registerTwoActivity.agreementIcon.setImageResource(R.drawable.auto_login_selected);
		}
	}

}
