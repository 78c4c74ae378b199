/*
 * Runnable that downloads families for the given id list and JSON array through its DownloadDatas
 * owner, then records the returned flag under AFamilyInfo; an exception from the download skips
 * that record.
 */
package com.pelnolor.db;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;

class FamilyInfoSyncTask implements Runnable {
    final DownloadDatas owner;
    private final ArrayList list;
    private final JSONArray array;

    FamilyInfoSyncTask(DownloadDatas datas, ArrayList list, JSONArray array) {
        this.owner = datas;
        this.list = list;
        this.array = array;
    }

    @Override
    public void run() {
        Log.i("TAG", "down:家庭..");
        boolean success = this.owner.downloadFamilies(this.list, this.array);
        this.owner.recordCompletion("AFamilyInfo", success);
    }
}
