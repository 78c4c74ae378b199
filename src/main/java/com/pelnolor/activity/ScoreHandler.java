/*
 * Runs on the UI thread and takes the UserInfo posted by ScoreLoadThread. For what=1 it writes the
 * user's score into the activity's scoreText; a null score leaves the current text unchanged.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;

import com.pelnolor.model.UserInfo;

class ScoreHandler extends Handler
{
  final ScoreActivity activity;

  ScoreHandler(ScoreActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1:
        String score = ((UserInfo)message.obj).getScore();
        if (score != null)
          this.activity.scoreText.setText(score);
        break;
    default:
        break;
    }
  }
}
