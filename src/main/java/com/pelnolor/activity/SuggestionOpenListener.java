/*
 * Opens the suggestion screen, then closes the rating dialog so it is no longer showing when the
 * user comes back to settings.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.view.View;

//打开建议界面
class SuggestionOpenListener implements View.OnClickListener {
	final ActivitySeting settingActivity;

	SuggestionOpenListener(ActivitySeting settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onClick(View paramView) {
		Intent intent = new Intent(settingActivity, ActivitySuggestion.class);
		settingActivity.startActivity(intent);
		settingActivity.scoreDialog.dismiss();
	}

}
