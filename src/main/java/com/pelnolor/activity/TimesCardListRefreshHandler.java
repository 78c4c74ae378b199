/*
 * Updates TimesCardListActivity's pull-to-refresh list on the UI thread, closing the progress
 * dialog first if it is showing. For arg1=1 with a non-null list it reuses or creates the adapter,
 * sets the cards, reattaches the adapter and calls onRefreshComplete. For arg1=0 it shows a toast
 * and finishes the activity.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;

import com.pelnolor.adapter.TimesCardAdapter;
import com.pelnolor.tool.AppUtils;

import java.util.ArrayList;

class TimesCardListRefreshHandler extends Handler
{
  final TimesCardListActivity activity;

  TimesCardListRefreshHandler(TimesCardListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    if (this.activity.progressDialog.isShowing())
      this.activity.progressDialog.dismiss();
    if (message.arg1 == 1)
    {
      ArrayList cards = (ArrayList)message.obj;
      if (cards != null)
      {
        // The adapter is created once and kept on the activity, so later messages only replace its
        // items.
        if (this.activity.adapter == null)
            this.activity.adapter = new TimesCardAdapter(this.activity.getApplicationContext());
        this.activity.adapter.setItems(cards);
        this.activity.refreshListView.setAdapter(this.activity.adapter);
        this.activity.listView.setFooterDividersEnabled(false);
        this.activity.refreshListView.onRefreshComplete();
      }
    }
    else if (message.arg1 == 0)
    {
      AppUtils.showToast("无可用次卡", this.activity);
      this.activity.finish();
    }
    super.handleMessage(message);
  }
}
