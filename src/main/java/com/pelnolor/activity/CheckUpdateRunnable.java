/*
 * Asks the server whether a newer app version exists and reports the outcome to the settings
 * screen's uiHandler through msg.arg1. It sends the version code, user id, device model and OS
 * release as one JSON body under the command "CheckUpload". On a usable answer it broadcasts the
 * returned details and posts 1. On a negative answer or an exception it posts 0.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.os.Message;

import com.pelnolor.db.OpResult;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.http.RequestHsd;

import java.util.HashMap;

import org.json.JSONObject;

class CheckUpdateRunnable implements Runnable {
	final ActivitySeting settingActivity;
	private final int versionCode;

	CheckUpdateRunnable(ActivitySeting settingActivity, int versionCode) {
		this.settingActivity = settingActivity;
		this.versionCode = versionCode;
	}

	@Override
	public void run() {
		try {
			PrefsManager prefs = PrefsManager
					.getInstance(settingActivity.getApplicationContext());
			RequestHsd requestHsd = new RequestHsd();
			HashMap<String, String> params = new HashMap<String, String>();
			// The int becomes its decimal string, so 27 is sent as "27".
			params.put("MobileVer", versionCode + "");
			params.put("AUserID", prefs.getUserId());
			params.put("MobileModel", android.os.Build.MODEL);
			params.put("OSVersion", android.os.Build.VERSION.RELEASE);
			JSONObject jsonObject = new JSONObject(params);
			OpResult result = requestHsd.sendCommand(jsonObject.toString(),
					"CheckUpload", "short", "");

			// The checks short-circuit in order: a failed call, a message other than "1", the
			// literal text "null" as data, or empty data each mean no update. A null data value
			// throws here, and the catch below still posts 0.
			if (!result.getSuccess()
					|| !result.getMessage().equals("1")
					|| result.getData().equals("null")
					|| result.getData().toString().length() <= 0) {
				Message msg = settingActivity.uiHandler.obtainMessage();
				msg.arg1 = 0;
				settingActivity.uiHandler.sendMessage(msg);
				return;
			}
			// Data that is not a JSON object throws and ends in the catch with 0, so no broadcast
			// goes out for it.
			JSONObject jObject = new JSONObject(result.getData().toString());
			Intent intent = new Intent();
			// Hands the update details to receivers of action "com.pelnolor.appupdate" under the extra
			// "appinfo".
			intent.setAction("com.pelnolor.appupdate");
			intent.putExtra("appinfo", jObject.toString());
			settingActivity.getApplicationContext().sendBroadcast(intent);

			Message msg = settingActivity.uiHandler.obtainMessage();
			msg.arg1 = 1;
			settingActivity.uiHandler.sendMessage(msg);
		} catch (Exception e) {
			Message msg = settingActivity.uiHandler.obtainMessage();
			msg.arg1 = 0;
			settingActivity.uiHandler.sendMessage(msg);
		}
	}

}
