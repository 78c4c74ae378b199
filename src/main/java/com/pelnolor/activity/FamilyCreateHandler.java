/*
 * Handles family-creation results using the same what codes FamilyCreateThread sends. Both
 * outcomes first dismiss the progress dialog if it is showing. what 0 shows a network-unstable
 * toast, and what 1 shows a success toast, finishes the activity, then calls refreshFamilies.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class FamilyCreateHandler extends Handler {

	final FamilyCreateActivity activity;

	FamilyCreateHandler(FamilyCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			Toast.makeText(activity.getApplicationContext(), "亲，网络不稳定，过会儿再来！", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			// The toasts use the application context, so they remain valid while the activity
			// finishes.
			Toast.makeText(activity.getApplicationContext(), "亲，创建成功了！", Toast.LENGTH_SHORT).show();
			activity.finish();
			activity.refreshFamilies();
			break;
		default:
			break;
		}
	}

}
