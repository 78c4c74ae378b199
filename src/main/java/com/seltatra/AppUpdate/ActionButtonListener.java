/*
 * Dispatches clicks on the download screen's action button by its current label: cancel, retry or
 * install. A forced update refuses cancellation and shows a warning instead.
 */
package com.seltatra.AppUpdate;

import android.view.View;

import com.pelnolor.tool.AppUtils;

class ActionButtonListener implements android.view.View.OnClickListener {
	final DialogAppUpdate activity;

	public void onClick(View v) {
		if (activity.downloadCancelButton.getText().equals("取消更新")) {//点击取消更新
			if (activity.forceUpdate) {//强制更新
				AppUtils
						.showMessage(
								"该版本为重要版本变更，务必进行升级，否则无法继续使用应用！",
								activity);
			} else {//非强制更新
				// destroyed is the flag the download loop checks after each chunk, so this stops
				// any running transfer before the screen closes.
				activity.destroyed = true;
				activity.finish();
			}

		} else if (activity.downloadCancelButton.getText().equals("重新下载")) {//点击重新下载
			// Clearing destroyed first lets the new download loop continue past its first chunk.
			activity.destroyed = false;
			activity.numberText.setText("0%");
			activity.downloadCancelButton.setText("取消更新");
			activity.stateText.setText("正在下载新版本，请稍后");
			(new Thread(activity.downloadTask)).start();
		} else if (activity.downloadCancelButton.getText().equals("安装")) {//点击安装
			activity.installApk();
		}
	}

	ActionButtonListener(DialogAppUpdate appUpdateDialog) {
		super();
		activity = appUpdateDialog;
	}
}
