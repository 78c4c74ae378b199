/*
 * Confirms a gender choice. It shows the activity's current sex value, saves it for the user
 * through AppDataDao and closes the dialog whether or not the save succeeded.
 */
package com.pelnolor.activity;

import android.view.View;

import com.pelnolor.db.AppDataDao;
import com.pelnolor.ui.view.CustomDialogTime;

class GenderConfirmClickListener implements View.OnClickListener {
	final PersonMessageActivity activity;

	private final CustomDialogTime dialog;

	GenderConfirmClickListener(PersonMessageActivity activity,
			CustomDialogTime dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// activity.sex is read as it stands and is not chosen here, so it must be set before
		// confirmation.
		activity.sexText.setText(activity.sex);
		boolean flag = AppDataDao.updateUserSex(activity.userId,activity.sex);
		if(flag){
			System.out.println("保存性别成功！");
		}
		dialog.cancel();
	}
}
