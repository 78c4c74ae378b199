/*
 * Dispatches UI work for the coupon screen by msg.arg1. 1 reloads from the launching intent, 2
 * looks up the current user's card dictionary ids and fetches coupons for them, and 3 refreshes
 * the times.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelnolor.db.AppDataDao;
import com.pelnolor.db.PrefsManager;

import java.util.ArrayList;

class CouponHandler extends Handler {
	final A_ACouponInfo couponActivity;

	CouponHandler(A_ACouponInfo couponActivity) {
		this.couponActivity = couponActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.arg1) {
		case 1:
			couponActivity.loadFromIntent();
			break;
		case 2:
			// The lookup runs on this handler's thread; a null or empty list closes the loading
			// dialog instead of fetching.
			ArrayList<String> dicIds = AppDataDao.listCardDicIds(PrefsManager
					.getInstance(couponActivity.getApplicationContext()).getUserId());
			if (dicIds == null || dicIds.size() <= 0) {
				if (couponActivity.progressDialog.isShowing()) {
					couponActivity.progressDialog.dismiss();
					Toast.makeText(couponActivity.getApplicationContext(),
							"暂无次卡！", Toast.LENGTH_SHORT).show();
				}
			} else {
				couponActivity.fetchCoupons(dicIds);
			}
			break;
		case 3:
			couponActivity.refreshTimes();
			break;
		}
		super.handleMessage(msg);
	}

}
