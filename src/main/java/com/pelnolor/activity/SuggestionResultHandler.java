/*
 * Ends a suggestion upload by closing the progress dialog if it is showing, then, on arg1 1,
 * thanking the user and closing the screen.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;

import com.pelnolor.tool.AppUtils;

class SuggestionResultHandler extends Handler {
	final ActivitySuggestion suggestionActivity;

	SuggestionResultHandler(ActivitySuggestion suggestionActivity) {
		this.suggestionActivity = suggestionActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (suggestionActivity.progressDialog.isShowing()) {
			suggestionActivity.progressDialog.dismiss();
		}
		// Any other value, such as the -1 SuggestionUploadRunnable posts on failure, shows the
		// network failure toast and keeps the screen open.
		if (msg.arg1 == 1) {// 成功
			AppUtils.showToast("提交成功，感谢您对我们的支持！", suggestionActivity);
			suggestionActivity.finish();
		} else {// 失败
			AppUtils.showToast("提交失败，可能您的网络存在问题！", suggestionActivity);
		}
		super.handleMessage(msg);
	}

}
