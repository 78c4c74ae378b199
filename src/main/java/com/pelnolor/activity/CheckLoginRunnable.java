/*
 * Checks the saved login again by resending the stored login name, password and device IMEI as an
 * Alogin command. The login counts as confirmed only if the first element of the returned JSON
 * array has a non-empty USERFID.
 */
package com.pelnolor.activity;

import android.content.Intent;

import com.pelnolor.db.DbHelper;
import com.pelnolor.db.OpResult;
import com.pelnolor.http.RequestHsd;
import com.pelnolor.tool.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Re-checks the saved login with the server; if it cannot be confirmed, the local user row is
 * deleted, the login cleared and com.pelnolor.check broadcast.
 */
class CheckLoginRunnable implements Runnable {

	final MainActivityNoBar mainActivity;

	CheckLoginRunnable(MainActivityNoBar mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void run() {
		// Starts false, so a missing user id, a parse failure or any exception all fall through to
		// the logout branch.
		boolean isLogined = false;
		try {
			if (mainActivity.sharedPrefs.getUserId() != null
					&& mainActivity.sharedPrefs.getUserId().length() > 0) {
				RequestHsd request = new RequestHsd();
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("LoginName", mainActivity.sharedPrefs.getLoginName());
				params.put("LoginPwd", mainActivity.sharedPrefs.getPassword());
				params.put("IMEI", AppUtils.getImei(mainActivity
						.getApplicationContext()));
				OpResult result = request.sendCommand(
						new JSONObject(params).toString(), "Alogin", "short",
						"");
				// Only a failure carrying the network-error text returns early and keeps the local
				// login; other failures still go on to parse the data.
				if (!result.getSuccess()
						&& result.getData().equals("网络异常"))
					return;
				String data = result.getData().toString();
				JSONArray array = new JSONArray(data);
				JSONObject obj = array.getJSONObject(0);
				if (obj.has("USERFID") && obj.getString("USERFID").length() > 0) {
					isLogined = true;
				}
			}
		} catch (Exception e) {

		}
		if (!isLogined) {
			// 删除本地用户数据
			DbHelper dh = DbHelper.getInstance();
			ArrayList<String> params = new ArrayList<String>();
			params.add(mainActivity.sharedPrefs.getUserId());
			// Deletes the AUserInfo row keyed by the saved user id, read before clearLogin is
			// called.
			dh.execute(DbHelper.deleteOp,
					" delete from AUserInfo where FID = ? ", params);
			mainActivity.sharedPrefs.clearLogin();
			Intent intent = new Intent();
			intent.setAction("com.pelnolor.check");
			mainActivity.getApplicationContext().sendBroadcast(intent);
		}
	}
}
