/*
 * Handles the upload outcome for the personal-info screen. Code 1 saves the activity's name and
 * email to the local database and closes the screen; code 0 dismisses the progress dialog and
 * shows a failure toast. A name or email that is null is not saved.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;

import com.pelnolor.db.AppDataDao;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.tool.AppUtils;

class PersonMessageHandler extends Handler {
	final PersonMessageActivity activity;

	PersonMessageHandler(PersonMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			if (activity.nameValue != null) {
				boolean flag = AppDataDao.updateUserName(activity.userId,activity.nameValue);
				if (flag) {
					// A successful name save is also written to preferences under
					// "login_username", which keeps the stored login name in step with the
					// database.
					PrefsManager.getInstance(
							activity.getApplicationContext()).putString("login_username",
							activity.nameValue);
					System.out.println("保存用户名成功");
				}
			}
			if (activity.emailValue != null) {
				if (AppUtils.isValidEmail(activity.emailValue)) {
					boolean flag = AppDataDao.updateUserEmail(activity.userId,activity.emailValue);
					if (flag) {
						System.out.println("保存邮件成功");
					}
				} else {
					// An invalid, non-empty email shows a toast and breaks out before finish(), so
					// the screen stays open for correction, though the name may already be saved.
					// An empty email fails the check, yet it is still saved, which stores an empty
					// value.
					if (!activity.emailValue.equals("")) {
						AppUtils.showToast("邮箱格式不正确,请重新填写！",
								activity.getApplicationContext());
						break;
					} else {
						boolean flag = AppDataDao.updateUserEmail(activity.userId,activity.emailValue);
						if (flag) {
							System.out.println("保存邮件成功");
						}
					}
				}
			}
			activity.finish();
			break;
		case 0:
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			AppUtils.showToast("上传失败，稍后再试！", activity.getApplicationContext());
			break;
		default:
			break;
		}
	}
}
