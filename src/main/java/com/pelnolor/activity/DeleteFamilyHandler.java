/*
 * Drives the disband flow of DialogDeleteSureActivity on the UI thread. What 0 (server refused)
 * shows a failure toast and finishes. What 1 (server accepted) runs queryMembers, uploadFamily and
 * deleteMembers in that order. What 2 (local tables removed) shows success and finishes.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

 class DeleteFamilyHandler extends Handler{
	final DialogDeleteSureActivity activity;

	 
	DeleteFamilyHandler( DialogDeleteSureActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 0:
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			Toast.makeText(activity.getApplicationContext(),
					"对不起，解散家庭失败!", Toast.LENGTH_SHORT).show();
			activity.finish();
			break;

		case 1:
			
			activity.queryMembers();
			// Case 1 leaves the progress dialog showing; it closes only on a later 0 or 2.
			activity.uploadFamily(activity.family
					.getFamilyId());
			activity.deleteMembers();
			break;
			
		case 2:
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}

			Toast.makeText(activity.getApplicationContext(), "您已成功解散家庭",
					Toast.LENGTH_SHORT).show();
			activity.finish();
			break;
			

		default:
			break;
		}
	}
}
