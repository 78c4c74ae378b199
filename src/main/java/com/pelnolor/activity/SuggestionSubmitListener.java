/*
 * Validates the suggestion form on click. When the form passes, it shows a progress dialog and
 * hands the user id, phone and text to the activity for upload.
 */
package com.pelnolor.activity;

import android.view.View;

import com.pelnolor.R;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.tool.RegexUtil;
import com.pelnolor.ui.view.CustomProgressDialog;

class SuggestionSubmitListener implements View.OnClickListener {
	final ActivitySuggestion suggestionActivity;

	SuggestionSubmitListener(ActivitySuggestion suggestionActivity) {
		this.suggestionActivity = suggestionActivity;
	}

	@Override
	public void onClick(View v) {
		String userId = PrefsManager.getInstance(suggestionActivity)
				.getUserId();
		// Without a stored user id the click does nothing, not even a toast.
		if (userId == null) {
			return;
		}

		// The checks run in order and stop at the first failure. The text is not trimmed, so a
		// suggestion of only spaces passes.
		if (suggestionActivity.contentEdit.getText().toString().length() <= 0) {
			AppUtils.showToast("请填写您的意见!", suggestionActivity);
		} else if (suggestionActivity.tellEdit.getText().toString().length() <= 0) {
			AppUtils.showToast("请填写您的手机号码!", suggestionActivity);
		} else if (!RegexUtil.isMobileNumber(suggestionActivity.tellEdit.getText()
				.toString())) {
			AppUtils.showToast("手机号不合法!", suggestionActivity);
		} else {
			// 显示等待对话框
			suggestionActivity.progressDialog = new CustomProgressDialog(
					suggestionActivity, R.style.CustomProgressDialog);
			suggestionActivity.progressDialog.show();

			suggestionActivity.submitSuggestion(userId, suggestionActivity.tellEdit
					.getText().toString(), suggestionActivity.contentEdit
					.getText().toString());
		}
	}

}
