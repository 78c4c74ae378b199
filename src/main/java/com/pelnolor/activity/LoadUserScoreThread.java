/*
 * Downloads the user's sign-in score with server command "DownLoadFriends" and posts it as message
 * 7. PersonCenterHandler then updates the sign state and loads recent sign-in info. A failed
 * request posts message 8 instead, which loads the sign-in info without a score.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.OpResult;
import com.pelnolor.http.RequestHsd;
import com.pelnolor.tool.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadUserScoreThread extends Thread {
	final PersonCenterActivity activity;
	
	private final String userId;

	LoadUserScoreThread(PersonCenterActivity activity,String userId) {
		this.activity = activity;
		this.userId = userId;
	}
	
	@Override
	public void run() {

		OpResult result = new RequestHsd().sendCommand(userId, "DownLoadFriends", "short", "");
		System.out.println("isSuccess:" + result.getSuccess());
		System.out.println("结果getMCValue：" + result.getMessage());
		System.out.println("结果getMCMsg：" + result.getData());

		// A successful reply with no usable "UserScore" sends neither message 7 nor message 8, so
		// the handler does not load the sign-in info in that case.
		if (result.getSuccess()) {
			try {
				JSONArray array = new JSONArray((String) result.getData());
				JSONObject dataJson = array.getJSONObject(0);
				if (AppUtils.hasKey(dataJson, "UserScore")) {
					String scoreType = dataJson.getString("UserScore");
					if (scoreType != null && !scoreType.equals("")) {
						Message msg = activity.handler.obtainMessage();
						msg.what = 7;
						msg.obj = scoreType;
						msg.sendToTarget();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Message msg = activity.handler.obtainMessage();
			msg.what = 8;
			msg.sendToTarget();
		}
	}
}
