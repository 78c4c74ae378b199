/*
 * Runnable that has its DownDatas owner download families for the owner's familyIds, read when run
 * starts.
 */
package com.pelnolor.db;

class CleanupTask implements Runnable {
    final DownDatas owner;

    CleanupTask(DownDatas datas) {
        this.owner = datas;
    }

    @Override
    public void run() {
        this.owner.downloadFamilies(this.owner.familyIds);
    }
}
