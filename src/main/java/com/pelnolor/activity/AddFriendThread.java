/*
 * Sends a friend-request response on a background thread. It passes requestJson to RequestHsd
 * under the "ResponseAddFriend" command and logs the outcome, then posts what=1 to
 * TestPushActivity's handler on success or what=0 on failure. TestPushHandler acts on that code on
 * the handler's thread.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.OpResult;
import com.pelnolor.http.RequestHsd;

class AddFriendThread extends Thread
{
  final TestPushActivity activity;
  private final String requestJson;

  AddFriendThread(TestPushActivity activity, String requestJson)
  {
    this.activity = activity;
    this.requestJson = requestJson;
  }

  @Override
  public void run()
  {
    RequestHsd requestHsd = new RequestHsd();
    OpResult result = requestHsd.sendCommand(this.requestJson, "ResponseAddFriend", "short", "");
    System.out.println("isSuccess:" + result.getSuccess());
    System.out.println("结果getMCValue：" + result.getMessage());
    System.out.println("结果getMCMsg：" + result.getData());
    if (result.getSuccess())
    {
      // Only what is set and obj stays empty, so the receiver learns the outcome from the code
      // alone.
      Message message = this.activity.handler.obtainMessage();
      message.what = 1;
      message.sendToTarget();
    }
    else
    {
      Message message = this.activity.handler.obtainMessage();
      message.what = 0;
      message.sendToTarget();
    }
  }
}
