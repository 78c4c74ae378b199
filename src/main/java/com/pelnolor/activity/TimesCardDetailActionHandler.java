/*
 * Dispatches on arg1 rather than what. arg1=2, which TimesCardDownloadRunnable posts after its
 * downloads, calls refreshData on TimesCardDetaill. Every message is then passed to the default
 * Handler processing.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;

class TimesCardDetailActionHandler extends Handler
{
  final TimesCardDetaill activity;

  TimesCardDetailActionHandler(TimesCardDetaill activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    switch (message.arg1)
    {
        // download of the card finished, load its details
        case 2:
            this.activity.refreshData();
            break;
        default:
            break;
    }
    super.handleMessage(message);
  }
}
