/*
 * Drives the dictionary-table update screen from handler messages, with the button text tracking
 * each stage: 257 carries a server time string and starts activity.loadDictionaries, 1001 carries
 * the list of tables to fetch, and 261 or 262 report whether the local update succeeded.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;

import com.pelnolor.model.DictRecord;
import com.pelnolor.tool.DictDownloader;

import java.util.ArrayList;

class DownDicActivityHandler extends Handler {

	final DownDicActivity activity;

	DownDicActivityHandler(DownDicActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 257:
			String serverTime = (String) msg.obj;
			activity.updateAllButton.setText("正在判断是否需要下载...");
			activity.loadDictionaries(serverTime);
			break;
		case 1001:
			ArrayList<DictRecord> recordList = (ArrayList<DictRecord>) msg.obj;
			// An empty list stops here, and no download starts.
			if (recordList.isEmpty()) {
				activity.updateAllButton.setText("没有需要下载的表！");
				break;
			}
			activity.updateAllButton.setText("需要下载" + recordList.size() + "个表");
			// Table names are joined with a trailing comma, so records t1 and t2 show as t1,t2, in
			// contentView.
			StringBuilder sb = new StringBuilder();
			for (DictRecord record : recordList) {
				sb.append(record.getTableName() + ",");
			}
			activity.contentView.setText(sb.toString());
			activity.updateAllButton.setText("开始下载字典表...");
			// The download goes to DictDownloader with activity.handler as the place it reports
			// back to.
			DictDownloader.getInstance(activity.handler).uploadTables(recordList);
			break;
		case 261:
			activity.updateAllButton.setText("更新本地数据成功！");
			break;
		case 262:
			activity.updateAllButton.setText("更新本地数据失败！");
			break;
		default:
			break;
		}
	}

}
