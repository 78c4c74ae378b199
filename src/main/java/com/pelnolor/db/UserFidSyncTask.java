/*
 * Starts the per-table downloads from a user JSON object that carries USERFID. It stores that id
 * in the static DownloadDatas.userId, takes family and friend ids from the object, and for each
 * table either starts a sync on the owner or, with nothing to fetch, reports that table complete.
 * The family-info sync needs both family ids and a parsable FamilysJson array.
 */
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
			// Without USERFID, the only call is recordCompletion with a null name and true.
			if (this.json.has("USERFID")) {

				// A static field, so every DownloadDatas user sees this id, and the checks below
				// read it back.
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
					this.owner.extractFriendIds(attachedJson);
					JSONArray memberJson;

					// When a table has nothing to fetch, recordCompletion gets its name with true
					// instead of a sync being started.
					if ((familyIds == null) || (familyIds.size() <= 0)) {
						this.owner.recordCompletion(
								"AFamilyAttached AMembers", true);
					} else {
						this.owner.startListSync(familyIds);
					}

					// A missing, empty or unparsable FamilysJson leaves memberJson null, which
					// reports AFamilyInfo as done instead of syncing it.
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
						this.owner.recordCompletion("AFamilyInfo",
								true);
					} else {
						this.owner.syncFamilyMembers(familyIds, memberJson);
					}

					// An empty USERFID string reports both AWorkOrder and ACouponInfo as done
					// instead of starting their syncs.
					if ((DownloadDatas.userId == null)
							|| (DownloadDatas.userId.length() <= 0)) {
						this.owner.recordCompletion("AWorkOrder",
								true);
					} else {
						this.owner.startUserSync(DownloadDatas.userId);
					}
					if ((DownloadDatas.userId == null)
							|| (DownloadDatas.userId.length() <= 0)) {
						this.owner.recordCompletion("ACouponInfo",
								true);
					} else {
						this.owner.startFamilySync(DownloadDatas.userId);
					}
					if ((familyIds == null) || (familyIds.size() <= 0)) {
						this.owner.recordCompletion("APropertyInfo",
								true);
					} else {
						this.owner.startPropertySync(familyIds);
					}
				}
			} else {
				this.owner.recordCompletion(null, true);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
