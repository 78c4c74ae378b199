/*
 * Closes the engineer screen by finishing the activity when the attached view is clicked.
 */
package com.pelnolor.activity;

import android.view.View;

class EnginnerCloseListener implements View.OnClickListener {

	final EnginnerActivity activity;

	EnginnerCloseListener(EnginnerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
