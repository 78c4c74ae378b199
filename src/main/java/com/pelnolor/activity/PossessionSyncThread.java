/*
 * Downloads possessions for the user's family links on a worker thread and then posts the fresh
 * active list to the list screen. The user id of each returned member is collected and passed to
 * downloadProperties, and success leads to message 100.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.AppDataDao;
import com.pelnolor.db.DownloadDatas;
import com.pelnolor.model.FamilyMember;
import com.pelnolor.model.Possession;

import java.util.ArrayList;

class PossessionSyncThread extends Thread {
    PossessionSyncThread(PossessionListActivity activity2) {
        activity = activity2;
    }

    final PossessionListActivity activity;

    @Override
    public void run() {
        ArrayList<String> familyids = new ArrayList<String>();
        // Members with a null user id are skipped, so the id list may be shorter than the member
        // list, or empty.
        for (FamilyMember member : AppDataDao.listFamilyRefsByUser(activity.familyId)) {
            String f = member.getUserId();
            if (f != null) {
                familyids.add(f);
            }
        }
        DownloadDatas update = DownloadDatas.create(activity.getApplicationContext());
        // Only a non-empty download result counts as success. An empty or failed (null) result
        // posts 101 without a list.
        ArrayList<String> downloaded = update.downloadProperties(familyids, (String) null);
        if (downloaded != null && downloaded.size() > 0) {
            System.out.println("家当已保存到数据库了");
            // The list is read back from the local database after the download rather than taken
            // from the download result, which is a list of strings.
            ArrayList<Possession> list = AppDataDao
                    .listActivePropertiesByLogin(activity.familyId);
            Message message = activity.handler.obtainMessage();
            // Code 100 lets the handler choose between the filled and empty views by the list
            // size.
            message.what = 100;
            message.obj = list;
            message.sendToTarget();

        } else {
            System.out.println("家当下载没成功保存到数据库");
            Message message = activity.handler.obtainMessage();
            message.what = 101;
            message.sendToTarget();
        }
    }
}
