/*
 * Opens the settings screen, then closes the menu popup and resets the more button's image, as the
 * scan and personal-center entries do.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.view.View;

import com.pelnolor.R;

/**
 * 点击按钮进入设置界面
 */
class SettingClickListener implements View.OnClickListener{
	
	final MainActivityNoBar mainActivity;

	SettingClickListener(MainActivityNoBar mainActivity) {
		this.mainActivity = mainActivity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mainActivity,
				ActivitySeting.class);
		mainActivity.startActivity(intent);
		mainActivity.dismissMenuPopup();
		mainActivity.menuImage
				.setBackgroundResource(R.drawable.shouye_more);
	}
}
