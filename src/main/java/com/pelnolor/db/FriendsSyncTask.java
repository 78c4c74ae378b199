/*
 * Runnable that hands its list and JSON array to the owner's downloadFriendsList and records the
 * returned flag under AFriends; an exception from the download skips the record.
 */
package com.pelnolor.db;

import java.util.ArrayList;

import org.json.JSONArray;

/** 下载好友列表 */
class FriendsSyncTask implements Runnable {
    final DownloadDatas owner;
    private final ArrayList list;
    private final JSONArray array;

    FriendsSyncTask(DownloadDatas datas, ArrayList list, JSONArray array) {
        this.owner = datas;
        this.list = list;
        this.array = array;
    }

    @Override
    public void run() {
        boolean success = this.owner.downloadFriendsList(this.list, this.array);
        this.owner.recordCompletion("AFriends", success);
    }
}
