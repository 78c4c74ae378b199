/*
 * Runnable that has its DownDatas owner download members for the owner's familyIds.
 */
package com.pelnolor.db;

class ProcessPendingTask implements Runnable {
    final DownDatas owner;

    ProcessPendingTask(DownDatas datas) {
        this.owner = datas;
    }

    @Override
    public void run() {
        this.owner.downloadMembers(this.owner.familyIds);
    }
}
