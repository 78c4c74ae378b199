/*
 * Background thread that sends the stored request JSON as a DownLoadFriends command and reports
 * the outcome to TestPushActivity's handler: message what 2 carrying the OpResult on success, what
 * 20 on failure.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.OpResult;
import com.pelnolor.http.RequestHsd;

class TestPushDownloadFriendsThread extends Thread
{
  final TestPushActivity activity;
  private final String requestJson;

  TestPushDownloadFriendsThread(TestPushActivity activity, String requestJson)
  {
    this.activity = activity;
    this.requestJson = requestJson;
  }

  @Override
  public void run()
  {
    RequestHsd requestHsd = new RequestHsd();
    // sendCommand runs on this worker thread rather than the UI thread; its outcome is printed
    // before being posted.
    OpResult result = requestHsd.sendCommand(this.requestJson, "DownLoadFriends", "short", "");
    System.out.println("isSuccess:" + result.getSuccess());
    System.out.println("结果getMCValue：" + result.getMessage());
    System.out.println("结果getMCMsg：" + result.getData());
    if (result.getSuccess())
    {
      // obtainMessage binds the message to the activity's handler, so sendToTarget delivers it on
      // that handler's thread.
      Message message = this.activity.handler.obtainMessage();
      // The OpResult travels in obj because the handler's case 2 parses its data into FriendInfo
      // items.
      message.obj = result;
      message.what = 2;
      message.sendToTarget();
    }
    else
    {
      // Failure sends what 20 with no obj.
      Message message = this.activity.handler.obtainMessage();
      message.what = 20;
      message.sendToTarget();
    }
  }
}
