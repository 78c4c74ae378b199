/*
 * Worker started by FamilyListDownloadThread. It stores the downloaded user JSON through
 * syncFamilies and reports the boolean outcome to the family list activity.
 */
package com.pelnolor.activity;

import com.pelnolor.db.DownloadDatas;

import org.json.JSONObject;

/**
 * 
 * 用户附表线程下载
 */
class SaveFamilyJsonThread extends Thread {

	final FamilyListDownloadThread owner;
	private final DownloadDatas download;
	private final JSONObject d;

	SaveFamilyJsonThread(FamilyListDownloadThread familyListDownloadThread,
			DownloadDatas download, JSONObject d) {
		super();
		owner = familyListDownloadThread;
		this.download = download;
		this.d = d;
	}

	@Override
	public void run() {
		boolean success = download.syncFamilies(d);
		// owner.owner is the activity, and this is one of three setCountLoop reports.
		owner.owner.setCountLoop(success);
	}
}
