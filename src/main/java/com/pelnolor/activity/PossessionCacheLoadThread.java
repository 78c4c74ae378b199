/*
 * Syncs the local database for the user's families on a worker thread and then hands the active
 * possessions to the list screen. On success it posts code 100 with the list read from AppDataDao.
 * On failure it posts 101 with no payload, which the list handler turns into a sync-failure toast.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.AppDataDao;
import com.pelnolor.db.DownloadDatas;
import com.pelnolor.model.Possession;

import java.util.ArrayList;

class PossessionCacheLoadThread extends Thread {
    PossessionCacheLoadThread(PossessionListActivity activity2) {
        activity = activity2;
    }

    final PossessionListActivity activity;

    @Override
    public void run() {
        // The sync runs before the query, so the list read next reflects the rows that were just
        // synced.
        boolean result = DownloadDatas.create(
                activity.getApplicationContext())
                .syncFamiliesOfUser(activity.familyId);
        if (result) {
            // 刷新本地数据库完毕后在更新UI主线程
            ArrayList<Possession> newList = AppDataDao
                    .listActivePropertiesByLogin(activity.familyId);
            if (newList.size() >= 0) {
                Message message = activity.handler.obtainMessage();
                message.what = 100;
                message.obj = newList;
                message.sendToTarget();
            }
        } else {
            Message message = activity.handler.obtainMessage();
            message.what = 101;
            message.sendToTarget();
        }
    }
}
