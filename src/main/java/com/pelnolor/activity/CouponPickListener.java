/*
 * Returns the tapped coupon to the calling screen as an activity result and closes the coupon
 * list. This happens only once loading has finished, which is when loadState is 1.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelnolor.model.CouponInfo;

class CouponPickListener implements AdapterView.OnItemClickListener{
	final A_ACouponInfo activity;
	
	CouponPickListener(A_ACouponInfo activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		if (activity.loadState == 1) {
			// Row positions are shifted down by one before the adapter is read, so tapping
			// position 1 returns adapter item 0.
			CouponInfo info = (CouponInfo) activity.couponAdapter.getItem(position - 1);
			Intent intent = new Intent(activity, A_ServiceFormEdit.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("acinfo", info);
			intent.putExtras(bundle);
			// The caller receives result code 1 with the coupon stored under "acinfo". No activity
			// is started here.
			activity.setResult(1, intent);
			activity.finish();
		}
	}
}
