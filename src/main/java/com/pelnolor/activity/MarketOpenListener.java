/*
 * Opens this app's page in a store app through a market: URI, then closes the rating dialog.
 */
package com.pelnolor.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class MarketOpenListener implements View.OnClickListener {
	final ActivitySeting settingActivity;

	MarketOpenListener(ActivitySeting settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onClick(View view) {
		// getPackageName gives the app's own id, so the URI names this app.
		Uri uri = Uri.parse("market://details?id=" + settingActivity.getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			settingActivity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No app on this device handles the market scheme.
		}
		// This runs after the try, so the dialog closes even when no store app is installed.
		settingActivity.scoreDialog.dismiss();
	}

}
