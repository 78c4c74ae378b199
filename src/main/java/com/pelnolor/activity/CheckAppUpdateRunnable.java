/*
 * Builds a JSON request from the app version, the saved user id and the device model and OS
 * release, and sends it as the CheckUpload command. Only an upgrade answer with non-empty data
 * leads to the broadcast.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.os.Build;

import com.pelnolor.db.OpResult;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.http.RequestHsd;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Asks the server whether version mobileVer needs an upgrade and broadcasts com.pelnolor.appupdate
 * with the JSON under appinfo. Every failure ends silently.
 */
class CheckAppUpdateRunnable implements Runnable {

	final MainActivityNoBar mainActivity;

	private final int mobileVer;

	CheckAppUpdateRunnable(MainActivityNoBar mainActivity, int ver) {
		this.mainActivity = mainActivity;
		mobileVer = ver;
	}

	@Override
	public void run() {
		try {
			PrefsManager prefs = PrefsManager.getInstance(mainActivity
					.getApplicationContext());
			RequestHsd request = new RequestHsd();
			HashMap<String, String> params = new HashMap<String, String>();
			// The version goes out as a decimal string, e.g. 12 becomes "12".
			params.put("MobileVer", mobileVer + "");
			params.put("AUserID", prefs.getUserId());
			params.put("MobileModel", Build.MODEL);
			params.put("OSVersion", Build.VERSION.RELEASE);
			OpResult result = request.sendCommand(new JSONObject(params).toString(),
					"CheckUpload", "short", "");
			if (!result.getSuccess())
				return;
			// Only a successful result whose message is exactly "1" goes on; any other message
			// ends the check.
			if (result.getMessage().equals("1")) {
				// 需要升级
				if (!result.getData().equals("null")
						&& result.getData().toString().length() > 0) {
					String data = result.getData().toString();
					// The data is parsed and then serialised again, so a payload that is not a
					// JSON object throws into the empty catch and nothing is broadcast.
					JSONObject vObj = new JSONObject(data);
					Intent intent = new Intent();
					intent.setAction("com.pelnolor.appupdate");
					intent.putExtra("appinfo", vObj.toString());
					mainActivity.getApplicationContext().sendBroadcast(intent);
				}
			}
		} catch (Exception e) {

		}
	}

}
