/*
 * Background job that downloads the stored user's times cards through DownloadDatas, then notifies
 * the activity's cardHandler.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.DownloadDatas;
import com.pelnolor.db.PrefsManager;

class UserDataSyncTask implements Runnable {
final TimesCardListActivity activity;

UserDataSyncTask(TimesCardListActivity activity) {
    this.activity = activity;
}

public void run() {
    DownloadDatas.create(this.activity).downloadTimesCards(PrefsManager.getInstance(activity).getUserId());
    Message message = this.activity.cardHandler.obtainMessage();
    // arg1 2 is sent only after the download call returns; obj carries no data.
    message.arg1 = 2;
    this.activity.cardHandler.sendMessage(message);
}
}
