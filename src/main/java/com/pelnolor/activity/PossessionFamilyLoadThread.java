/*
 * Loads the user's families on a worker thread, puts an all-families row at the front, and posts
 * the list to the list screen as message 2.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.AppDataDao;
import com.pelnolor.model.FamilyInfo2;

import java.util.ArrayList;

class PossessionFamilyLoadThread extends Thread {
    PossessionFamilyLoadThread(PossessionListActivity activity2) {
        activity = activity2;
    }

    final PossessionListActivity activity;

    @Override
    public void run() {
        ArrayList<FamilyInfo2> list = AppDataDao.listFamiliesByLogin(activity.familyId);
        // A null result posts nothing, so the activity keeps its previous family list.
        if (list != null) {
            // 增加“所有家庭”
            FamilyInfo2 family = new FamilyInfo2();
            // Id 001 marks this row; PossessionListLoadThread treats a selected family of 001 as
            // all families and resets the selection to null.
            family.setFamilyId("001");
            family.setFamilyName("所有家庭");
            list.add(0, family);
            Message message = activity.handler.obtainMessage();
            message.what = 2;
            message.obj = list;
            message.sendToTarget();
        }
    }
}
