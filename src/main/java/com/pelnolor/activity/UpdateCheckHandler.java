/*
 * Finishes an update check on the settings screen: arg1 0 tells the user the app is current, and
 * the progress view is hidden whenever it is visible.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelnolor.tool.AppUtils;

class UpdateCheckHandler extends Handler {
	final ActivitySeting settingActivity;

	UpdateCheckHandler(ActivitySeting settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == 0) {// 没有新版本
			AppUtils.showToast("当前已是最新版本！", settingActivity);
		}
		// When the spinner is visible, versionText is restored from its tag, which must be set
		// before the check starts.
		if (settingActivity.progressView.getVisibility() == View.VISIBLE) {
			settingActivity.progressView.setVisibility(View.GONE);
			settingActivity.versionText
					.setText(settingActivity.versionText.getTag()
							.toString());
		}
		super.handleMessage(msg);
	}

}
