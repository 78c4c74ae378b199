package com.pelnolor.activity;

import com.pelnolor.db.DownloadDatas;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 我的家庭下载线程
 * 
 */
class FamilyListDownloadThread extends Thread {

	final FamilyListActivity owner;

	FamilyListDownloadThread(FamilyListActivity familyListActivity) {
		super();
		owner = familyListActivity;
	}

	/**
	 * The three save threads run concurrently, so the activity gets three setCountLoop calls in
	 * no fixed order.
	 */
	public void run() {
		DownloadDatas download = DownloadDatas.create(owner
				.getApplicationContext());
		JSONObject d = download.downloadUserAttached(owner.userId);
		ArrayList<String> familyIds = download.extractFamilyIds(d);
		// 获取数据json
		SaveFamilyJsonThread dd = new SaveFamilyJsonThread(this, download, d);
		dd.start();
		// 获取数据表
		SaveFamilyListThread ddf = new SaveFamilyListThread(this, download,
				familyIds);
		ddf.start();
		SaveFamilyMembersThread ddfm = new SaveFamilyMembersThread(this,
				download, familyIds);
		ddfm.start();
	}

}
