/*
 * Dismiss listener for the progress dialog; onDismiss is empty, so closing the dialog does not by
 * itself stop the download.
 */
package com.seltatra.AppUpdate;

import android.content.DialogInterface;

class ProgressDismissListener implements DialogInterface.OnDismissListener {
	final UpdateManager manager;

	public void onDismiss(DialogInterface dialoginterface) {
	}

	ProgressDismissListener(UpdateManager upgradeManager) {
		super();
		manager = upgradeManager;
	}
}
