/*
 * Fetches the user's referee number from the server with command "DownLoadRefereeNum" and posts it
 * as message 5. PersonCenterHandler writes it into the user number text. A message is sent only
 * for a successful reply whose first JSON object has a non-empty "RefereeNum".
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.OpResult;
import com.pelnolor.http.RequestHsd;
import com.pelnolor.tool.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadRefereeNumThread extends Thread {
	final PersonCenterActivity activity;
	
	private final String userId;

	LoadRefereeNumThread(PersonCenterActivity activity,String userId) {
		this.activity = activity;
		this.userId = userId;
	}
	
	@Override
	public void run() {

		OpResult result = new RequestHsd().sendCommand(userId, "DownLoadRefereeNum", "short", "");
		System.out.println("isSuccess:" + result.getSuccess());
		System.out.println("结果getMCValue：" + result.getMessage());
		System.out.println("结果getMCMsg：" + result.getData());

		if (result.getSuccess()) {
			try {
				// getData is cast to String and parsed as a JSON array. A malformed reply or an
				// empty array throws JSONException, which is printed and otherwise ignored.
				JSONArray array = new JSONArray((String) result.getData());
				JSONObject dataObj = array.getJSONObject(0);
				if (AppUtils.hasKey(dataObj, "RefereeNum")) {
					String refereeNum = dataObj.getString("RefereeNum");
					if (refereeNum != null && !refereeNum.equals("")) {
						Message msg = activity.handler.obtainMessage();
						msg.what = 5;
						msg.obj = refereeNum;
						msg.sendToTarget();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
