/*
 * Uploads one suggestion as a JSON body under the command "UploadASuggestion". It reports to the
 * suggestion screen's handler with arg1 1 on success or -1 on failure.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.OpResult;
import com.pelnolor.http.RequestHsd;

import java.util.HashMap;

import org.json.JSONObject;

class SuggestionUploadRunnable implements Runnable {
	final ActivitySuggestion suggestionActivity;
	private final String userId;
	private final String telPhone;
	private final String suggestion;

	SuggestionUploadRunnable(ActivitySuggestion suggestionActivity,
			String userId, String telPhone, String suggestion) {
		this.suggestionActivity = suggestionActivity;
		this.userId = userId;
		this.telPhone = telPhone;
		this.suggestion = suggestion;
	}

	@Override
	public void run() {
		RequestHsd requestHsd = new RequestHsd();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("AUserID", userId);
		params.put("TelPhone", telPhone);
		params.put("Suggestion", suggestion);
		// Field order in the body is not fixed, since a HashMap has no defined iteration order.
		JSONObject jsonObject = new JSONObject(params);
		OpResult mcResult = requestHsd.sendCommand(jsonObject.toString(),
				"UploadASuggestion", "short", "");
		// Only getSuccess decides the outcome; the result's message and data are not examined.
		if (!mcResult.getSuccess()) {
			Message msg = suggestionActivity.handler.obtainMessage();
			msg.arg1 = -1;
			suggestionActivity.handler.sendMessage(msg);
		} else {
			Message msg = suggestionActivity.handler.obtainMessage();
			msg.arg1 = 1;
			suggestionActivity.handler.sendMessage(msg);
		}
	}

}
