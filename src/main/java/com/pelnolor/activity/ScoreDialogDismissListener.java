/*
 * Closes the settings screen's rating dialog on click, with no other action.
 */
package com.pelnolor.activity;

import android.view.View;

class ScoreDialogDismissListener implements View.OnClickListener {
	final ActivitySeting settingActivity;

	ScoreDialogDismissListener(ActivitySeting settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onClick(View view) {
		settingActivity.scoreDialog.dismiss();
	}

}
