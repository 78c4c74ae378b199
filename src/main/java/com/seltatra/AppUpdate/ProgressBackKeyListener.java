/*
 * Handles keys on the download progress dialog. A first Back press (key code 4) sets cancelled,
 * which stops DownloadTask's loop, and closes the dialog unless the update is forced; the key is
 * consumed either way.
 */
package com.seltatra.AppUpdate;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ProgressBackKeyListener implements DialogInterface.OnKeyListener {
	final UpdateManager manager;

	public boolean onKey(DialogInterface dialoginterface, int keyCode,
			KeyEvent event) {
		boolean flag = true;
		if (keyCode == 4 && event.getRepeatCount() == 0) {
			if (!manager.forced) {
				manager.cancelled = true;
				dialoginterface.cancel();
			}
		} else {
			flag = false;
		}
		return flag;
	}

	ProgressBackKeyListener(UpdateManager upgradeManager) {
		super();
		manager = upgradeManager;
	}
}
