/*
 * Replaces the current update screen with a new DialogAppUpdate, passing the same app info as a
 * string and viewtype 2, then finishes this one so only the new screen remains.
 */
package com.seltatra.AppUpdate;

import android.content.Intent;
import android.view.View;

class OpenDetailListener implements android.view.View.OnClickListener {
	final DialogAppUpdate activity;

	public void onClick(View v) {
		activity.cancelButton.setTag("Y");
		Intent intent = new Intent(activity, DialogAppUpdate.class);
		intent.putExtra("appinfo", activity.appInfo.toString());
		intent.putExtra("viewtype", 2);
		activity.startActivity(intent);
		activity.finish();
	}

	OpenDetailListener(DialogAppUpdate appUpdateDialog) {
		super();
		activity = appUpdateDialog;
	}
}
