/*
 * Applies settings-screen updates by msg.arg1: 0 and 1 set the push switch off or on, 2 starts
 * locating, and 3 shows the located city name.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;

import com.pelnolor.R;

class SettingSwitchHandler extends Handler {
	final ActivitySeting settingActivity;

	SettingSwitchHandler(ActivitySeting settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == 0) {// 开关关闭
			// The tag holds the state as the text "false" or "true", kept in step with the
			// matching image.
			settingActivity.pushButton.setTag("false");
			settingActivity.pushButton.setImageResource(R.drawable.h_close);
		} else if (msg.arg1 == 1) {// 开关打开
			settingActivity.pushButton.setTag("true");
			settingActivity.pushButton.setImageResource(R.drawable.h_open);
		} else if (msg.arg1 == 2) {// 定位
			settingActivity.startLocation();
		} else if (msg.arg1 == 3) {// 定位回传
			// A message with arg1 3 must carry a non-null obj.
			settingActivity.cityNameText.setText(msg.obj.toString());
		}

		super.handleMessage(msg);
	}

}
