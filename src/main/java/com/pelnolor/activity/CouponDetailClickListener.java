/*
 * Opens the coupon info screen from a confirm dialog with the extra flag "1", then cancels the
 * dialog.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.view.View;

import com.pelnolor.ui.view.CustomDialogConfirm;

class CouponDetailClickListener implements View.OnClickListener {

	final MainActivityNoBar mainActivity;
	
	private final CustomDialogConfirm dialog;

	CouponDetailClickListener(MainActivityNoBar mainActivity, CustomDialogConfirm dialog) {
		this.mainActivity = mainActivity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mainActivity,
				A_ACouponInfo.class);
		intent.putExtra("flag", "1");
		mainActivity.startActivity(intent);
		// Cancelled after the launch, so the dialog is not left over the main screen when the user
		// comes back.
		dialog.cancel();
	}
}
