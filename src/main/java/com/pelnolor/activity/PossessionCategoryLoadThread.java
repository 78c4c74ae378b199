/*
 * Loads the user's goods categories on a worker thread, puts an all-categories row with id 002 at
 * the front of the list, and posts the list to the list screen as message 3.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.AppDataDao;
import com.pelnolor.model.GoodsItem;

import java.util.ArrayList;

class PossessionCategoryLoadThread extends Thread {
    PossessionCategoryLoadThread(PossessionListActivity activity2) {
        activity = activity2;
    }

    final PossessionListActivity activity;

    @Override
    public void run() {
        ArrayList<GoodsItem> list = AppDataDao.listGoodsClassesByLogin("3",activity.familyId);

        // A null result posts nothing, so the activity keeps its previous category list.
        if (list != null) {
            // 增加“所有分类”
            GoodsItem items = new GoodsItem();
            items.setId("002");
            items.setName("所有分类");
            list.add(0, items);
            Message message = activity.handler.obtainMessage();
            message.what = 3;
            message.obj = list;
            message.sendToTarget();
        }
    }
}
