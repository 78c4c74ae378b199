package com.pelnolor.db;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** 根据用户信息启动各表下载 */
class UserFidSyncTask implements Runnable {
	final DownloadDatas owner;
	private final JSONObject json;

	UserFidSyncTask(DownloadDatas datas, JSONObject object) {
		this.owner = datas;
		this.json = object;
	}

	@Override
	public void run() {
		try {
			ArrayList<String> familyIds = null;
			Log.i("TAG", "开始下载");
			// Without USERFID, the only call is access$1000 with a null name and true.
			if (this.json.has("USERFID")) {

				DownloadDatas.userId = this.json.getString("USERFID");
				JSONObject attachedJson = null;
				if (this.json == null) {
					attachedJson = this.owner
							.downloadUserAttached(DownloadDatas.userId);
				} else {
					attachedJson = this.json;
				}

				if (attachedJson != null) {
					familyIds = this.owner.extractFamilyIds(attachedJson);
					DownloadDatas.access$1100(this.owner, attachedJson);
					JSONArray memberJson;

					// When a table has nothing to fetch, access$1000 gets its name with true
					// instead of a sync being started.
					if ((familyIds == null) || (familyIds.size() <= 0)) {
						DownloadDatas.access$1000(this.owner,
								"AFamilyAttached AMembers", true);
					} else {
						this.owner.startListSync(familyIds);
					}

					// A missing, empty or unparsable FamilysJson all give null, which skips the
					// member sync.
					if ((attachedJson.has("FamilysJson"))
							&& (attachedJson.getString("FamilysJson").length() > 0)) {
						try {
							memberJson = new JSONArray(
									attachedJson.getString("FamilysJson"));
						} catch (Exception e) {
							memberJson = null;
						}
					} else {
						memberJson = null;
					}
					if ((familyIds == null) || (familyIds.size() <= 0)
							|| (memberJson == null)) {
						DownloadDatas.access$1000(this.owner, "AFamilyInfo",
								true);
					} else {
						this.owner.syncFamilyMembers(familyIds, memberJson);
					}

					if ((DownloadDatas.userId == null)
							|| (DownloadDatas.userId.length() <= 0)) {
						DownloadDatas.access$1000(this.owner, "AWorkOrder",
								true);
					} else {
						this.owner.startUserSync(DownloadDatas.userId);
					}
					if ((DownloadDatas.userId == null)
							|| (DownloadDatas.userId.length() <= 0)) {
						DownloadDatas.access$1000(this.owner, "ACouponInfo",
								true);
					} else {
						this.owner.startFamilySync(DownloadDatas.userId);
					}
					if ((familyIds == null) || (familyIds.size() <= 0)) {
						DownloadDatas.access$1000(this.owner, "APropertyInfo",
								true);
					} else {
						this.owner.startPropertySync(familyIds);
					}
				}
			} else {
				DownloadDatas.access$1000(this.owner, null, true);
			}
		} catch (Exception ex) {
			// An exception is only logged. Tables after the failing step are neither started nor
			// reported.
			ex.printStackTrace();
		}
	}
}
