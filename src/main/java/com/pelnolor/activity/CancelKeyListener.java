package com.pelnolor.activity;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

class CancelKeyListener implements DialogInterface.OnKeyListener {

	final MainActivityNoBar mainActivity;

	CancelKeyListener(MainActivityNoBar mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		// The back key marks the download submitted and clears the login; false lets the key
		// continue.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		Log.i("TAG", "主动取消");
		mainActivity.downloadDatas.setSubmitted(true);
		mainActivity.sharedPrefs.clearLogin();
		return false;
	}
}
