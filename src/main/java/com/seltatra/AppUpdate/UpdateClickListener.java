/*
 * Starts the update. The progress dialog is opened before DownloadTask runs on a new thread,
 * because UpdateHandler writes to it; then the prompt closes.
 */
package com.seltatra.AppUpdate;

import android.view.View;

class UpdateClickListener implements android.view.View.OnClickListener {
	final UpdateManager manager;

	public void onClick(View v) {
		manager.showProgressDialog();
		(new Thread(manager.downloadTask)).start();
		manager.updateDialog.cancel();
	}

	UpdateClickListener(UpdateManager upgradeManager) {
		super();
		manager = upgradeManager;
	}
}
