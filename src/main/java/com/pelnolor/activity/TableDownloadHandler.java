/*
 * Handles the main screen's table sync. 257 passes the server's returned string to startSyncTask,
 * while 258, 261 and 262 only log. 1001 hands the changed table list to DictDownloader, with
 * mainHandler as the target for its messages.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;

import com.pelnolor.model.DictRecord;
import com.pelnolor.tool.DictDownloader;

import java.util.ArrayList;

/**
 * 表下载处理器
 */
class TableDownloadHandler extends Handler {

	final MainActivityNoBar mainActivity;

	TableDownloadHandler(MainActivityNoBar mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 257:
			System.out.println("返回需要下载表成功...");
			String uploadResult = (String) msg.obj;
			System.out.println("正在判断是否需要下载...");
			mainActivity.startSyncTask(uploadResult);
			break;
		case 258:
			System.out.println("返回需要下载表失败...");
			break;
		case 261:
			System.out.println("更新本地数据成功！");
			break;
		case 262:
			System.out.println("更新本地数据失败！");
			break;
		case 1001:
			// Unchecked cast; obj must be the ArrayList of DictRecord posted with what 1001, as
			// LoadTableListThread sends it.
			ArrayList<DictRecord> needLoadDictTables = (ArrayList<DictRecord>) msg.obj;
			if (needLoadDictTables.isEmpty()) {
				System.out.println("没有需要下载的表!");
			}
			System.out.println("需要下载" + needLoadDictTables.size() + "个表");
			StringBuilder waitForDownloadTablesBuilder = new StringBuilder();
			for (DictRecord table : needLoadDictTables) {
				String tableName = table.getTableName();
				waitForDownloadTablesBuilder.append(tableName + ",");
			}
			System.out.println("开始下载字典表...");
			// 提交下载表任务
			DictDownloader dictDownloader = DictDownloader
					.getInstance(mainActivity.mainHandler);
			// Even an empty list is submitted; the check above only logs.
			dictDownloader.uploadTables(needLoadDictTables);
			break;
		}
	}
}
