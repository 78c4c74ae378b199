/*
 * Looks up the user for the activity's userCode through AppDataDao off the UI thread and hands the
 * UserInfo to the activity's handler as what=1; if no user is found, nothing is sent.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.model.UserInfo;
import com.pelnolor.db.AppDataDao;

class ScoreLoadThread extends Thread
{
  final ScoreActivity activity;

  ScoreLoadThread(ScoreActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    UserInfo user = AppDataDao.getUser(this.activity.userCode);
    if (user != null)
    {
      Message message = this.activity.handler.obtainMessage();
      message.obj = user;
      message.what = 1;
      message.sendToTarget();
    }
  }
}
