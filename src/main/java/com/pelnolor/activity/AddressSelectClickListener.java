/*
 * Click handler on the service form that opens the address management screen for a result, but
 * only after a possession has been chosen on the form.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.view.View;

import com.pelnolor.tool.AppUtils;

class AddressSelectClickListener implements View.OnClickListener {
	final A_ServiceFormEdit activity;

	AddressSelectClickListener(A_ServiceFormEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Without a possession the user gets a toast prompt and no screen opens.
		if (activity.possession == null) {
			AppUtils.showToast("请先选择一个家当", activity);
			return;
		}
		Intent intent = new Intent(activity, AddressManageActivity.class);
		// The reply comes back to the form tagged with requestFamily, so the form's result
		// handling must check this same constant.
		activity.startActivityForResult(intent, A_ServiceFormEdit.requestFamily);
	}
}
