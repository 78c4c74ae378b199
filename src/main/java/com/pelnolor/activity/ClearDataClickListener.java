/*
 * Confirm action of a dialog: passes the saved user id to the property and warranty owner updates,
 * starts the local data sync, then closes the dialog.
 */
package com.pelnolor.activity;

import android.view.View;

import com.pelnolor.db.AppDataDao;
import com.pelnolor.ui.view.CustomDialogConfirm;

/**
 * 确认按钮监听器
 */
class ClearDataClickListener implements View.OnClickListener {

	final MainActivityNoBar mainActivity;
	
	private final CustomDialogConfirm dialog;
	
	ClearDataClickListener(MainActivityNoBar mainActivity, CustomDialogConfirm dialog) {
		this.mainActivity = mainActivity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		AppDataDao.updatePropertyOwner(mainActivity.sharedPrefs.getUserId());
		AppDataDao.updateWarrantyOwner(mainActivity.sharedPrefs.getUserId());
		// The sync is started only after both owner updates have returned.
		mainActivity.syncLocalData();
		dialog.cancel();
	}
}
