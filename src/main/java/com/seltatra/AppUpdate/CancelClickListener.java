/*
 * Closes the update prompt when its cancel button is tapped, and for a forced update also calls
 * restartApp on the manager.
 */
package com.seltatra.AppUpdate;

import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener {
	final UpdateManager manager;

	public void onClick(View v) {
		if (!manager.forced) {
			manager.updateDialog.cancel();
		} else {
			manager.updateDialog.cancel();
			manager.restartApp();
		}
	}

	CancelClickListener(UpdateManager upgradeManager) {
		super();
		manager = upgradeManager;
	}
}
