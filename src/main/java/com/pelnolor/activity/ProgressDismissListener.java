/*
 * Dismissing the main screen's progress dialog, by any means, marks its download job as submitted.
 */
package com.pelnolor.activity;

import android.content.DialogInterface;

class ProgressDismissListener implements DialogInterface.OnDismissListener {

	final MainActivityNoBar mainActivity;

	ProgressDismissListener(MainActivityNoBar mainActivity) {
		this.mainActivity = mainActivity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		mainActivity.downloadDatas.setSubmitted(true);
	}
}
