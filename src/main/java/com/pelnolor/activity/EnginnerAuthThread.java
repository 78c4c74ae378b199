/*
 * Sends the DownLoadAuthentication command with the given key through RequestHsd on this worker
 * thread. On success it reads the data as a JSON array, converts the first element into an
 * EngineerInfo with AppUtils.parseJson, and posts it to activity.handler as what 0x71. A failed
 * request or a JSONException posts 0x72 with no obj.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.model.EngineerInfo;
import com.pelnolor.db.OpResult;
import com.pelnolor.http.RequestHsd;
import com.pelnolor.tool.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EnginnerAuthThread extends Thread {

	final EnginnerActivity activity;
	private final String authKey;

	EnginnerAuthThread(EnginnerActivity activity, String authKey) {
		this.activity = activity;
		this.authKey = authKey;
	}

	@Override
	public void run() {
		RequestHsd requestHsd = new RequestHsd();
		OpResult getMsDateTime = requestHsd.sendCommand(authKey, "DownLoadAuthentication", "short", "");
		System.out.println("isSuccess:" + getMsDateTime.getSuccess());
		System.out.println("结果getMCMsg：" + getMsDateTime.getData());
		System.out.println("结果getMCValue：" + getMsDateTime.getMessage());
		if (getMsDateTime.getSuccess()) {
			JSONArray userJsonArray = null;
			try {
				String userJson = getMsDateTime.getData().toString();
				userJsonArray = new JSONArray(userJson);
				// Only the first element is used. An empty array or bad JSON throws JSONException,
				// which is logged and reported to the handler as a failure.
				JSONObject userJson_child = (JSONObject) userJsonArray.get(0);
				String userJsonString = userJson_child.toString();
				EngineerInfo userInfo = (EngineerInfo) AppUtils.parseJson(12, userJsonString);
				// obtainMessage binds the message to activity.handler, so sendToTarget delivers it
				// on that handler's looper instead of this worker thread.
				Message msg = activity.handler.obtainMessage();
				msg.obj = userInfo;
				msg.what = 0x71;
				msg.sendToTarget();
			} catch (JSONException e) {
				e.printStackTrace();
				Message msg = activity.handler.obtainMessage();
				msg.what = 0x72;
				msg.sendToTarget();
			}
		} else {
			Message msg = activity.handler.obtainMessage();
			msg.what = 0x72;
			msg.sendToTarget();

		}
	}
}
