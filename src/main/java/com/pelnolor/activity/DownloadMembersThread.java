/*
 * Downloads member data on a background thread by sending requestJson under the "DownLoadFriends"
 * command. It then posts to TestPushFamilyActivity's handler: what=4 with the OpResult on success,
 * or what=40 with no payload on failure.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.OpResult;
import com.pelnolor.http.RequestHsd;

class DownloadMembersThread extends Thread
{
  final TestPushFamilyActivity activity;
  private final String requestJson;

  DownloadMembersThread(TestPushFamilyActivity activity, String requestJson)
  {
    this.activity = activity;
    this.requestJson = requestJson;
  }

  @Override
  public void run()
  {
    RequestHsd requestHsd = new RequestHsd();
    OpResult result = requestHsd.sendCommand(this.requestJson, "DownLoadFriends", "short", "");
    System.out.println("isSuccess:" + result.getSuccess());
    System.out.println("结果getMCValue：" + result.getMessage());
    System.out.println("结果getMCMsg：" + result.getData());
    if (result.getSuccess())
    {
      Message message = this.activity.handler.obtainMessage();
      // The whole OpResult goes in obj so that TestPushFamilyHandler can parse its getData() on
      // the UI thread.
      message.obj = result;
      message.what = 4;
      message.sendToTarget();
    }
    else
    {
      Message message = this.activity.handler.obtainMessage();
      message.what = 40;
      message.sendToTarget();
    }
  }
}
