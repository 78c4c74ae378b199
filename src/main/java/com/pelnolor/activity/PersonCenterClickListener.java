/*
 * Opens the personal center only when the static loggedIn flag is set; otherwise it shows a toast
 * asking the user to log in and leaves the menu open.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.view.View;

import com.pelnolor.R;
import com.pelnolor.tool.AppUtils;

/**
 * 点击按钮进入个人中心界面
 */
class PersonCenterClickListener implements View.OnClickListener {
	
	final MainActivityNoBar mainActivity;
	
	PersonCenterClickListener(MainActivityNoBar mainActivity) {
		this.mainActivity = mainActivity;
	}
	
	@Override
	public void onClick(View v) {
		if (!MainActivityNoBar.loggedIn) {
			AppUtils.showToast("亲，没登录呢呦，请先登录再操作！",
					mainActivity.getApplicationContext());
		} else {
			Intent intent = new Intent(mainActivity,
					PersonCenterActivity.class);
			mainActivity.startActivity(intent);
			// After the launch, the menu popup is closed and the more button's image reset, as the
			// scan and settings entries also do.
			mainActivity.dismissMenuPopup();
			mainActivity.menuImage
					.setBackgroundResource(R.drawable.shouye_more);
		}
	}
}
