/*
 * Item click handler for the coupon list: when the screen was opened for picking (fromList equals
 * 1), it hands the tapped coupon back to the caller as the result and closes.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelnolor.model.CouponInfo;

class CouponItemClickListener implements AdapterView.OnItemClickListener {
	final A_ACouponInfo_Single activity;

	CouponItemClickListener(A_ACouponInfo_Single activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (activity.fromList == 1) {
			// The adapter index is the list position minus one, so tapping position 3 reads
			// adapter item 2.
			CouponInfo acinfo = (CouponInfo) activity.adapter.getItem(position - 1);
			Intent intent = new Intent(activity, A_ServiceFormEdit.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("acinfo", acinfo);
			intent.putExtras(bundle);
			// Result code 1 carries the coupon under key acinfo, which is the key the receiving
			// screen must read.
			activity.setResult(1, intent);
			activity.finish();
		}
	}
}
