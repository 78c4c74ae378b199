/*
 * Downloads times-card data for TimesCardDetaill on a worker thread, then tells loadHandler to
 * refresh. messageConfig, timesCard and work are each checked, and every one that has a card
 * number triggers its own downloadTimesCardsByNo call for the signed-in user, one after another.
 * arg1=2 is sent afterwards however many downloads ran, and TimesCardDetailActionHandler turns it
 * into refreshData.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.DownloadDatas;
import com.pelnolor.db.PrefsManager;

class TimesCardDownloadRunnable
  implements Runnable
{
  final TimesCardDetaill activity;

  TimesCardDownloadRunnable(TimesCardDetaill activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    DownloadDatas downloadDatas = DownloadDatas.create(this.activity);
    if ((this.activity.messageConfig != null) && (this.activity.messageConfig.getCardNo() != null))
    {
      String cardNo = this.activity.messageConfig.getCardNo();
      System.out.println("下载次卡的cardNO:" + cardNo);
      downloadDatas.downloadTimesCardsByNo(PrefsManager.getInstance(this.activity).getUserId(), cardNo);
    }
    if ((this.activity.timesCard != null) && (this.activity.timesCard.getCardNo() != null))
    {
      System.out.println("下载次卡的cardNO:" + this.activity.timesCard.getCardNo());
      downloadDatas.downloadTimesCardsByNo(PrefsManager.getInstance(this.activity).getUserId(), this.activity.timesCard.getCardNo());
    }
    if ((this.activity.work != null) && (this.activity.work.getCardNo() != null))
    {
      System.out.println("下载次卡的cardNO:" + this.activity.work.getCardNo());
      downloadDatas.downloadTimesCardsByNo(PrefsManager.getInstance(this.activity).getUserId(), this.activity.work.getCardNo());
    }
    // Sent even when no card number was found, so a refresh always follows this run.
    Message message = this.activity.loadHandler.obtainMessage();
    message.arg1 = 2;
    this.activity.loadHandler.sendMessage(message);
  }
}
