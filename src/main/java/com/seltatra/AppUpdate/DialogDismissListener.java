/*
 * Dismiss listener for the update prompt; onDismiss is empty, so dismissing leaves the manager's
 * state untouched.
 */
package com.seltatra.AppUpdate;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
	final UpdateManager manager;

	public void onDismiss(DialogInterface dialoginterface) {
	}

	DialogDismissListener(UpdateManager upgradeManager) {
		super();
		manager = upgradeManager;
	}
}
