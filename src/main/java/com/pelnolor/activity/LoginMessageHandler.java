/*
 * Drives the login screen's steps after login: 261 and 262 both close the progress dialog and go
 * to the main screen, 257 passes the returned string to queryUserHistory, and 1001 submits a list
 * of tables for download. Other codes are ignored.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;

import com.pelnolor.model.DictRecord;
import com.pelnolor.tool.DictDownloader;

import java.util.ArrayList;

class LoginMessageHandler extends Handler {

	final NewLoginActivity loginActivity;

	LoginMessageHandler(NewLoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 261:
			if (loginActivity.progressDialog.isShowing()) {
				loginActivity.progressDialog.dismiss();
			}
			loginActivity.navigateToMain();
			break;
		case 262:
			if (loginActivity.progressDialog.isShowing()) {
				loginActivity.progressDialog.dismiss();
			}
			loginActivity.navigateToMain();
			break;
		case 257:
			String uploadResult = (String) msg.obj;
			loginActivity.queryUserHistory(uploadResult);
			break;
		case 1001:
			// Unchecked cast; obj must be the ArrayList of DictRecord posted with what 1001.
			ArrayList<DictRecord> needLoadDictTables = (ArrayList<DictRecord>) msg.obj;
			if (needLoadDictTables.isEmpty()) {
			}
			StringBuilder waitForDownloadTablesBuilder = new StringBuilder();
			for (DictRecord table : needLoadDictTables) {
				String tableName = table.getTableName();
				waitForDownloadTablesBuilder.append(tableName + ",");
			}
			// 提交下载表任务
			DictDownloader dictDownloader = DictDownloader
					.getInstance(loginActivity.historyHandler);
			// An empty list is still submitted.
			dictDownloader.uploadTables(needLoadDictTables);
			break;
		}
	}
}
