/*
 * Handles the cancel button on the progress dialog: it always stops the download and closes the
 * dialog, and a forced update also calls restartApp.
 */
package com.seltatra.AppUpdate;

import android.view.View;

class ProgressExitListener implements android.view.View.OnClickListener {
	final UpdateManager manager;

	public void onClick(View v) {
		if (!manager.forced) {
			manager.cancelled = true;
			manager.progressDialog.cancel();
		} else {
			manager.cancelled = true;
			manager.progressDialog.cancel();
			manager.restartApp();
		}
	}

	ProgressExitListener(UpdateManager upgradeManager) {
		super();
		manager = upgradeManager;
	}
}
