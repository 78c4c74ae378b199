/*
 * Runnable that has its DownDatas owner download friends for the owner's friendIds.
 */
package com.pelnolor.db;

class RefreshTask implements Runnable {
    final DownDatas owner;

    RefreshTask(DownDatas datas) {
        this.owner = datas;
    }

    @Override
    public void run() {
        this.owner.downloadFriends(this.owner.friendIds);
    }
}
