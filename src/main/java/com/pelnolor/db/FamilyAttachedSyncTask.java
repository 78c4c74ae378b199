/*
 * Runnable that has its DownloadDatas owner sync family attachments for the given list and then
 * reports the outcome under the name AFamilyAttachedAMembers, so the owner hears of this table
 * whether the sync returns or throws.
 */
package com.pelnolor.db;

import android.util.Log;

import java.util.ArrayList;

class FamilyAttachedSyncTask implements Runnable {
    final DownloadDatas owner;
    private final ArrayList list;

    FamilyAttachedSyncTask(DownloadDatas datas, ArrayList list) {
        this.owner = datas;
        this.list = list;
    }

    @Override
    public void run() {
        try {
            Log.i("TAG", "down:家庭附表..");
            // Downloads the attachments and then their members; a failure or any exception reports false.
            if (!this.owner.syncAttachedByFamily(this.list)) {
                this.owner.recordCompletion("AFamilyAttachedAMembers", false);
            } else {
                this.owner.recordCompletion("AFamilyAttachedAMembers", true);
            }
        } catch (Exception e) {
            this.owner.recordCompletion("AFamilyAttachedAMembers", false);
        }
    }
}
