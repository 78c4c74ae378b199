/*
 * Runnable that downloads repair records for the static DownDatas.loginId as it stands when run
 * starts.
 */
package com.pelnolor.db;

class LoadDefaultsTask implements Runnable {
    final DownDatas owner;

    LoadDefaultsTask(DownDatas datas) {
        this.owner = datas;
    }

    @Override
    public void run() {
        this.owner.downloadRepairRecords(DownDatas.loginId);
    }
}
