/*
 * Receives the outcome of the family-creation request on the UI thread, keyed by msg.what. Codes 0
 * and 1 match what CreateFamilyThread posts, and both close the progress dialog first.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 保存返回接口
 * 
 */
class AddressCreateHandler extends Handler {
	final AddressCreateActivity addressActivity;

	AddressCreateHandler(AddressCreateActivity addressActivity) {
		this.addressActivity = addressActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: // 失败
			if (addressActivity.progressDialog.isShowing()) {
				addressActivity.progressDialog.dismiss();
			}
			Toast.makeText(addressActivity.getApplicationContext(),
					"创建失败了", Toast.LENGTH_SHORT).show();
			break;
		case 1: // 成功
			if (addressActivity.progressDialog.isShowing()) {
				addressActivity.progressDialog.dismiss();
			}
			Toast.makeText(addressActivity.getApplicationContext(), "创建成功了！",
					Toast.LENGTH_SHORT).show();
			// finish() only schedules the activity to close, so startBackgroundSync below still
			// runs on the success path.
			addressActivity.finish();

			addressActivity.startBackgroundSync();
			break;
		}
	}

}
