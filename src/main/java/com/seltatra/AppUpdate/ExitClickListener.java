/*
 * Handles the exit button on the update screen: a forced update shows a warning through
 * AppUtils.showMessage and stays open, otherwise the screen is finished.
 */
package com.seltatra.AppUpdate;

import android.view.View;

import com.pelnolor.tool.AppUtils;

class ExitClickListener implements android.view.View.OnClickListener {
	final DialogAppUpdate activity;

	public void onClick(View v) {

		if (activity.forceUpdate) {//强制更新
			AppUtils
					.showMessage(
							"该版本为重要版本变更，务必进行升级，否则无法继续使用应用！",
							activity);
		} else {//非强制更新
			activity.finish();// 关闭界面
		}

	}

	ExitClickListener(DialogAppUpdate appUpdateDialog) {
		super();
		activity = appUpdateDialog;
	}
}
