/*
 * Runnable that downloads properties for the owner's familyIds and passes the returned list
 * straight to downloadWarrantyCards, so cards follow properties.
 */
package com.pelnolor.db;

import java.util.ArrayList;

class FetchAndApplyTask implements Runnable {
    final DownDatas owner;

    FetchAndApplyTask(DownDatas datas) {
        this.owner = datas;
    }

    @Override
    public void run() {
        ArrayList<String> list = this.owner.downloadProperties(this.owner.familyIds);
        this.owner.downloadWarrantyCards(list);
    }
}
