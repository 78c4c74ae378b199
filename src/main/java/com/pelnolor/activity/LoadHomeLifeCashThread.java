/*
 * Asks the server for the user's home-life cash balance through RequestHsd command
 * "DownLoadHomeLifeCash" and posts it as message 6. PersonCenterHandler shows it with a "元"
 * suffix. A failed request, a missing or empty value and unparsable JSON all send nothing, so the
 * old text stays.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.OpResult;
import com.pelnolor.http.RequestHsd;
import com.pelnolor.tool.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadHomeLifeCashThread extends Thread {
	final PersonCenterActivity activity;
	
	private final String userId;

	LoadHomeLifeCashThread(PersonCenterActivity activity,String userId) {
		this.activity = activity;
		this.userId = userId;
	}
	
	@Override
	public void run() {

		OpResult result = new RequestHsd().sendCommand(userId, "DownLoadHomeLifeCash", "short", "");
		System.out.println("isSuccess:" + result.getSuccess());
		System.out.println("结果getMCValue：" + result.getMessage());
		System.out.println("结果getMCMsg：" + result.getData());

		if (result.getSuccess()) {
			try {
				// The reply data is cast to String and parsed as a JSON array, and the first
				// object must carry "HomelifeCash". An empty array or malformed text throws
				// JSONException, which is only printed.
				JSONArray array = new JSONArray((String) result.getData());
				JSONObject dataObj = array.getJSONObject(0);
				if (AppUtils.hasKey(dataObj, "HomelifeCash")) {
					String homeLifeCashResult = dataObj
							.getString("HomelifeCash");
					if (homeLifeCashResult != null
							&& !homeLifeCashResult.equals("")) {
						Message msg = activity.handler.obtainMessage();
						msg.what = 6;
						msg.obj = homeLifeCashResult;
						msg.sendToTarget();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
