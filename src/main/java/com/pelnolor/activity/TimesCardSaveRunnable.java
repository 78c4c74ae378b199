/*
 * Downloads the times-card dictionary entries for the given ids on a worker thread. When the
 * download call returns, it posts arg1=3 to the activity's cardHandler so the next step runs only
 * after it.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.DownloadDatas;

import java.util.ArrayList;

class TimesCardSaveRunnable
  implements Runnable
{
  final TimesCardListActivity activity;
  private final ArrayList dicIds;

  TimesCardSaveRunnable(TimesCardListActivity activity, ArrayList dicIds)
  {
    this.activity = activity;
    this.dicIds = dicIds;
  }

  @Override
  public void run()
  {
    DownloadDatas downloadDatas = DownloadDatas.create(this.activity);
    downloadDatas.downloadTimesCardDics(this.dicIds);
    Message message = this.activity.cardHandler.obtainMessage();
    message.arg1 = 3;
    this.activity.cardHandler.sendMessage(message);
  }
}
