/*
 * Menu entry that logs out when the static loggedIn flag is set and otherwise opens the login
 * screen; in both cases the menu popup is dismissed afterwards.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * 登录登出按钮监听器
 */
class LoginLogoutClickListener implements View.OnClickListener{

	final MainActivityNoBar mainActivity;

	LoginLogoutClickListener(MainActivityNoBar mainActivity) {
		this.mainActivity = mainActivity;
	}
	
	@Override
	public void onClick(View v) {
		if(MainActivityNoBar.loggedIn){
			mainActivity.sharedPrefs.clearLogin();
			String userID = mainActivity.sharedPrefs.getUserId();
			System.out.println("注销userID:"+userID);
			// The screen is reset only if the user id reads back as an empty string after
			// clearLogin; a null or non-empty id leaves the screen and the loggedIn flag
			// unchanged.
			if(userID != null && userID.equals("")){
				Toast.makeText(
						mainActivity.getApplicationContext(),
						"已成功退出账号，请重新登录！",
						2).show();
				MainActivityNoBar.loggedIn = false;
				mainActivity.couponNumText.setText("0元");
				mainActivity.titleText.setText("家生活");
			}
		}else{
			//进入登录界面
			mainActivity.initServerAddress();
			Intent intent = new Intent(mainActivity,
						NewLoginActivity.class);
			mainActivity.startActivity(intent);
		}
		mainActivity.dismissMenuPopup();
	}
}
