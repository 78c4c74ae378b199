/*
 * Handles TimesCardListActivity's arg1 steps. On 2 it reads the user's card dictionary ids from
 * local storage and passes them to syncCards if there are any; otherwise it closes the progress
 * dialog and shows a toast. On 3 it loads cards for the activity's maintenanceId when that id is
 * non-null and non-empty.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelnolor.db.AppDataDao;
import com.pelnolor.db.PrefsManager;

import java.util.ArrayList;

class TimesCardListActionHandler
  extends Handler
{
  final TimesCardListActivity activity;

  TimesCardListActionHandler(TimesCardListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    switch (message.arg1)
    {
    case 2:
      ArrayList<String> dicIds = AppDataDao.listCardDicIds(PrefsManager.getInstance(this.activity.getApplicationContext()).getUserId());
      if ((dicIds != null) && (dicIds.size() > 0))
      {
        this.activity.syncCards(dicIds);
        // This break skips the empty-list branch below.
        break;
      }
      // The toast appears only if the dialog is still showing at this point.
      if (this.activity.progressDialog.isShowing())
      {
        this.activity.progressDialog.dismiss();
        Toast.makeText(this.activity.getApplicationContext(), "暂无次卡！", Toast.LENGTH_SHORT).show();
      }
      break;
    case 3:
      if ((this.activity.maintenanceId != null) && (!this.activity.maintenanceId.equals("")))
        this.activity.fetchCardsFor(this.activity.maintenanceId);
      break;
    default:
      break;
    }
    super.handleMessage(message);
  }
}
