/*
 * Closes the second register screen on click, returning to the activity beneath it in the back
 * stack.
 */
package com.pelnolor.activity;

import android.view.View;

class RegisterTwoFinishListener implements View.OnClickListener {
	final ActivityRegisterTwo registerTwoActivity;

	RegisterTwoFinishListener(ActivityRegisterTwo registerTwoActivity) {
		this.registerTwoActivity = registerTwoActivity;
	}

	@Override
	public void onClick(View v) {
		registerTwoActivity.finish();
	}

}
