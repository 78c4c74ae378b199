/*
 * Click handler on the service form that opens the goods screen for a result, but only after a
 * possession has been chosen on the form.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.view.View;

import com.pelnolor.tool.AppUtils;

class GoodsSelectClickListener implements View.OnClickListener {
	final A_ServiceFormEdit activity;

	GoodsSelectClickListener(A_ServiceFormEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.possession == null) {
			AppUtils.showToast("请先选择一个家当", activity);
			return;
		}
		Intent intent = new Intent(activity, GoodsActivity.class);
		// The reply comes back to the form tagged with requestCategory, so the form's result
		// handling must match this constant.
		activity.startActivityForResult(intent, A_ServiceFormEdit.requestCategory);
	}
}
