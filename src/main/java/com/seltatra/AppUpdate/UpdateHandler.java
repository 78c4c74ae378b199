/*
 * Applies DownloadTask messages to the progress dialog on the handler's thread. Code 1 shows the
 * manager's progress, 2 shows 100 percent and calls installApk, 3 shows a network failure, and
 * other codes are ignored.
 */
package com.seltatra.AppUpdate;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class UpdateHandler extends Handler {
	final UpdateManager manager;

   public void handleMessage(Message msg) {
		switch (msg.what) {

		case 1:
			manager.progressDialog.setProgress(manager.progress);
			manager.progressDialog.setPercentText(manager.progress);
			break;
		case 2:
			manager.progressDialog.setProgress(100);
			manager.progressDialog.setPercentText(100);
			manager.progressDialog.setUploadText("下载成功");
			manager.installApk();
			break;
		case 3:
			manager.progressDialog.setUploadText("下载失败，请检查网络！");
			break;
			
			default:
		}
		
	}

	UpdateHandler(UpdateManager upgradeManager) {
		super();
		manager = upgradeManager;
	}
}
