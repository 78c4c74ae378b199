/*
 * Handles address-edit results on the handler's thread: what 0 shows a short failure toast, what 1
 * finishes the activity, and other codes are ignored.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class EmailEditHandler extends Handler {

	final EmailEditActivity activity;

	EmailEditHandler(EmailEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(activity.getApplicationContext(), "修改地址失败", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			activity.finish();
			break;
		}
	}

}
