package com.pelnolor.activity;

import com.pelnolor.db.DownloadDatas;

import java.util.ArrayList;

/**
 * 用户附表下载家庭成员和家庭保修卡数据线程
 * 
 */
class SaveFamilyMembersThread extends Thread {

	final FamilyListDownloadThread owner;
	private final DownloadDatas download;
	private final ArrayList familyIds;

	SaveFamilyMembersThread(FamilyListDownloadThread familyListDownloadThread,
			DownloadDatas download, ArrayList familyIds) {
		super();
		owner = familyListDownloadThread;
		this.download = download;
		this.familyIds = familyIds;
	}

	/**
	 * Uses the same familyIds as SaveFamilyListThread and runs alongside it. Its result is one of
	 * three setCountLoop calls.
	 */
	@Override
	public void run() {
		boolean success = download.syncPropertyWarranty(familyIds);
		owner.owner.setCountLoop(success);
	}

}
