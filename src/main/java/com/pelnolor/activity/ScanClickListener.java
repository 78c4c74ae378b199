/*
 * Starts the capture screen for a result with request code 1000, which the main activity's result
 * handling has to match, then closes the menu popup and resets the more button.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.view.View;

import com.pelnolor.R;

/**
 * 点击按钮进入扫描界面
 */
class ScanClickListener implements View.OnClickListener {

	final MainActivityNoBar mainActivity;
	
	ScanClickListener(MainActivityNoBar mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mainActivity,
				CaptureActivity.class);
		mainActivity.startActivityForResult(intent, 1000);
		mainActivity.dismissMenuPopup();
		mainActivity.menuImage
				.setBackgroundResource(R.drawable.shouye_more);
	}
}
