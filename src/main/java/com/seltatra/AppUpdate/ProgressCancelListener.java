/*
 * Handles the OK button on the progress dialog: a non-forced update stops the download and closes
 * the dialog, and a forced one ignores the click.
 */
package com.seltatra.AppUpdate;

import android.view.View;

class ProgressCancelListener implements android.view.View.OnClickListener {
	final UpdateManager manager;

	public void onClick(View v) {
		if (manager.forced) {

		} else {
			manager.cancelled = true;
			manager.progressDialog.cancel();
		}
	}

	ProgressCancelListener(UpdateManager upgradeManager) {
		super();
		manager = upgradeManager;
	}
}
