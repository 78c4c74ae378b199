/*
 * Closes the register screen on click, returning to the activity below it in the back stack.
 */
package com.pelnolor.activity;

import android.view.View;

class RegisterFinishListener implements View.OnClickListener {
	final ActivityRegister registerActivity;

	RegisterFinishListener(ActivityRegister registerActivity) {
		this.registerActivity = registerActivity;
	}

	@Override
	public void onClick(View v) {
		registerActivity.finish();
	}

}
