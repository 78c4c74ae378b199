/*
 * Worker started by FamilyListDownloadThread. It syncs the attached data for each downloaded
 * family id and reports success or failure to the family list activity.
 */
package com.pelnolor.activity;

import com.pelnolor.db.DownloadDatas;

import java.util.ArrayList;

class SaveFamilyListThread extends Thread {

	final FamilyListDownloadThread owner;
	private final DownloadDatas download;
	private final ArrayList familyIds;

	SaveFamilyListThread(FamilyListDownloadThread familyListDownloadThread,
			DownloadDatas download, ArrayList familyIds) {
		super();
		owner = familyListDownloadThread;
		this.download = download;
		this.familyIds = familyIds;

	}

	/** 用户附表下载附表数据线程执行 */
	@Override
	public void run() {
		// The familyIds list is shared with SaveFamilyMembersThread, which reads it at the same
		// time.
		boolean success = download.syncAttachedByFamily(familyIds);
		owner.owner.setCountLoop(success);
	}
}
