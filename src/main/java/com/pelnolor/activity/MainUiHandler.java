/*
 * Applies background results to the main screen: 111 and 112 show or hide the message badge, 113
 * shows the coupon total and may show a one-time prompt, and 115 and 116 hide the progress bar and
 * refresh coupon info.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MainUiHandler extends Handler {

	final MainActivityNoBar mainActivity;
	
	MainUiHandler(MainActivityNoBar mainActivity) {
		this.mainActivity = mainActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 111:
			mainActivity.msgNumImage.setVisibility(View.VISIBLE);
			break;
		case 112:
			mainActivity.msgNumImage.setVisibility(View.GONE);
			break;
		case 113:
			// 取用户抵用卷总额
			mainActivity.couponNumText.setVisibility(View.VISIBLE);
			String couponAmount = (String) msg.obj;
			System.out.println("抵用券金额:" + couponAmount);
			mainActivity.couponNumText.setText(couponAmount + "元");
			// The prompt logic runs only when logged in; otherwise only the amount is shown.
			if (MainActivityNoBar.loggedIn) {
				// 判断是否有新的抵用卷,如果有，显示提示图标并弹出未领取提示框
				String hasUser = mainActivity.sharedPrefs.getString("HasUser");
				// HasUser holds a comma-terminated list of the user ids already prompted, so each
				// user sees the unclaimed-coupon dialog once; e.g. after users 7 and 9 it reads
				// "7,9,".
				if (hasUser == null || hasUser.equals("")) {
					mainActivity.newCouponImage.setVisibility(View.VISIBLE);
					// 显示有未领取的抵用卷
					mainActivity.showUnusedCouponDialog(couponAmount);
					String user = mainActivity.sharedPrefs.getUserId();
					hasUser = user + ",";
					mainActivity.sharedPrefs.putString("HasUser", hasUser);
				}else {
					// Wrapping both sides in commas makes this a whole-id match: "7,9," becomes
					// ",7,9,,", which contains ",9," but not ",79,".
					if (!("," + hasUser + ",").contains("," + mainActivity.sharedPrefs.getUserId() + ",")) {
						mainActivity.newCouponImage.setVisibility(View.VISIBLE);
						// 显示有未领取的抵用卷
						mainActivity.showUnusedCouponDialog(couponAmount);
						String user = mainActivity.sharedPrefs.getUserId();
						// Adds a separator only when one is missing, so "7" becomes "7,9,".
						hasUser += (hasUser.endsWith(",") ? "" : ",") + user + ",";
						mainActivity.sharedPrefs.putString("HasUser", hasUser);
					} else {
						mainActivity.newCouponImage.setVisibility(View.GONE);
					}
				}
			}
			break;
		case 115:
			mainActivity.progressBar.setVisibility(View.INVISIBLE);
			mainActivity.refreshCouponInfo();
			break;
		case 116:
			mainActivity.progressBar.setVisibility(View.INVISIBLE);
			mainActivity.refreshCouponInfo();
			break;
		}
	}
}
